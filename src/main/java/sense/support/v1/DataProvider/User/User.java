/*
 * Holds one user's account, profile, counters, commission, bank and linked-login fields, and fills
 * most of them from JSON. ParseJsonForOne takes a whole response string and reads its result_code.
 * When that code is zero or more, it hands the nested "user" object to ParseJson, which copies
 * keys into fields through the setters in a fixed order. Both parse methods write into this same
 * instance rather than building a new one, so a parse lays new values over whatever the object
 * already held. getUserAccount then picks a login name from the three account fields.
 */
package sense.support.v1.DataProvider.User;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * Serializable works here because every field is a primitive, a String or a Date, and all of these
 * can be serialized, so instances can be written out with all their values.
 */
public class User implements Serializable {
	private int UserId;
	private String UserName;
	private String UserEmail;
	private String UserMobile;
	/**
	 * Kept exactly as ParseJson receives it from the "UserPass" key, after StringUtils.filterNull;
	 * nothing in this class transforms it.
	 */
	private String UserPass;
	private int State;
	private String NickName;
	private String RealName;
	private int AvatarUploadFileId;	
	/**
	 * Only AvatarUploadFileId above is read from JSON; this path and the mobile and pad paths
	 * below are never set by ParseJson and keep whatever a setter last stored.
	 */
	private String AvatarUploadFilePath;
	private String AvatarUploadFileMobilePath;
	private String AvatarUploadFilePadPath;
	private int UserScore;
	private int UserMoney;
	private int UserCharm;
	private int UserExp;
	private int UserPoint;
	private String Question;
	private String Answer;
	private String Sign;
	private String LastVisitIp;
	/**
	 * Filled from a JSON string through DateTimeHelper.ParseStringToDate, so its value depends on
	 * that helper's handling of the text.
	 */
	private Date LastVisitTime;
	private String Email;
	private String QQ;
	private String ComeFrom;
	private String Honor;
	/**
	 * Parsed the same way as LastVisitTime, from a string key rather than a number.
	 */
	private Date Birthday;
	private int Gender;
	private int FansCount;
	private String IdCard;
	private String PostCode;
	private String Address;
	private String Tel;
	private String Mobile;
	private String Country;
	private String Province;
	private String Occupational;
	private String City;
	private String Relationship;
	private int Hit;
	private int MessageCount;
	private int UserPostCount;
	private int UserPostBestCount;
	private int UserActivityCount;
	private int UserAlbumCount;
	private int UserBestAlbumCount;
	private int UserRecAlbumCount;
	private int UserAlbumCommentCount;
	/**
	 * The three commission counters come straight from JSON ints whose keys match the field names.
	 */
	private int UserCommissionOwn;
	private int UserCommissionChild;
	private int UserCommissionGrandson;
	private String BankName;
	private String BankOpenAddress;
	private String BankUserName;
	private String BankAccount;
	/**
	 * Neither parse method writes WX_Code; only setWX_Code changes it.
	 */
	private String WX_Code;
	private String UnionId;
	private String OpenId;
	private int WX_ProductId;
	/**
	 * None of the five QQ fields from here down is read by ParseJson, so they change only through
	 * their own setters.
	 */
	private String QQAccessToken;
	/**
	 * Held as an int, unlike the Date fields LastVisitTime and Birthday, so no date parsing
	 * applies to it.
	 */
	private int QQAccessTokenExpirationDate;
	private String QQOpenId;
	private int QQProductId;
	private String QQUnionId;
	
	
	
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserEmail() {
		return UserEmail;
	}
	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}
	public String getUserMobile() {
		return UserMobile;
	}
	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}
	public String getUserPass() {
		return UserPass;
	}
	public void setUserPass(String userPass) {
		UserPass = userPass;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public int getAvatarUploadFileId() {
		return AvatarUploadFileId;
	}
	public void setAvatarUploadFileId(int avatarUploadFileId) {
		AvatarUploadFileId = avatarUploadFileId;
	}
	public String getAvatarUploadFilePath() {
		return AvatarUploadFilePath;
	}
	public void setAvatarUploadFilePath(String avatarUploadFilePath) {
		AvatarUploadFilePath = avatarUploadFilePath;
	}
	public String getAvatarUploadFileMobilePath() {
		return AvatarUploadFileMobilePath;
	}
	public void setAvatarUploadFileMobilePath(String avatarUploadFileMobilePath) {
		AvatarUploadFileMobilePath = avatarUploadFileMobilePath;
	}
	public String getAvatarUploadFilePadPath() {
		return AvatarUploadFilePadPath;
	}
	public void setAvatarUploadFilePadPath(String avatarUploadFilePadPath) {
		AvatarUploadFilePadPath = avatarUploadFilePadPath;
	}
	public int getUserScore() {
		return UserScore;
	}
	public void setUserScore(int userScore) {
		UserScore = userScore;
	}
	public int getUserMoney() {
		return UserMoney;
	}
	public void setUserMoney(int userMoney) {
		UserMoney = userMoney;
	}
	public int getUserCharm() {
		return UserCharm;
	}
	public void setUserCharm(int userCharm) {
		UserCharm = userCharm;
	}
	public int getUserExp() {
		return UserExp;
	}
	public void setUserExp(int userExp) {
		UserExp = userExp;
	}
	public int getUserPoint() {
		return UserPoint;
	}
	public void setUserPoint(int userPoint) {
		UserPoint = userPoint;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getSign() {
		return Sign;
	}
	public void setSign(String sign) {
		Sign = sign;
	}
	public String getLastVisitIp() {
		return LastVisitIp;
	}
	public void setLastVisitIp(String lastVisitIp) {
		LastVisitIp = lastVisitIp;
	}
	public Date getLastVisitTime() {
		return LastVisitTime;
	}
	/**
	 * Stores the caller's Date reference itself, so changing that Date object afterwards also
	 * changes this user's last visit time.
	 */
	public void setLastVisitTime(Date lastVisitTime) {
		LastVisitTime = lastVisitTime;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qq) {
		QQ = qq;
	}
	public String getComeFrom() {
		return ComeFrom;
	}
	public void setComeFrom(String comeFrom) {
		ComeFrom = comeFrom;
	}
	public String getHonor() {
		return Honor;
	}
	public void setHonor(String honor) {
		Honor = honor;
	}
	public Date getBirthday() {
		return Birthday;
	}
	public void setBirthday(Date birthday) {
		Birthday = birthday;
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public int getFansCount() {
		return FansCount;
	}
	public void setFansCount(int fansCount) {
		FansCount = fansCount;
	}
	public String getIdCard() {
		return IdCard;
	}
	public void setIdCard(String idCard) {
		IdCard = idCard;
	}
	public String getPostCode() {
		return PostCode;
	}
	public void setPostCode(String postCode) {
		PostCode = postCode;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getOccupational() {
		return Occupational;
	}
	public void setOccupational(String occupational) {
		Occupational = occupational;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getRelationship() {
		return Relationship;
	}
	public void setRelationship(String relationship) {
		Relationship = relationship;
	}
	public int getHit() {
		return Hit;
	}
	public void setHit(int hit) {
		Hit = hit;
	}
	public int getMessageCount() {
		return MessageCount;
	}
	public void setMessageCount(int messageCount) {
		MessageCount = messageCount;
	}
	public int getUserPostCount() {
		return UserPostCount;
	}
	public void setUserPostCount(int userPostCount) {
		UserPostCount = userPostCount;
	}
	public int getUserPostBestCount() {
		return UserPostBestCount;
	}
	public void setUserPostBestCount(int userPostBestCount) {
		UserPostBestCount = userPostBestCount;
	}
	public int getUserActivityCount() {
		return UserActivityCount;
	}
	public void setUserActivityCount(int userActivityCount) {
		UserActivityCount = userActivityCount;
	}
	public int getUserAlbumCount() {
		return UserAlbumCount;
	}
	public void setUserAlbumCount(int userAlbumCount) {
		UserAlbumCount = userAlbumCount;
	}
	public int getUserBestAlbumCount() {
		return UserBestAlbumCount;
	}
	public void setUserBestAlbumCount(int userBestAlbumCount) {
		UserBestAlbumCount = userBestAlbumCount;
	}
	public int getUserRecAlbumCount() {
		return UserRecAlbumCount;
	}
	public void setUserRecAlbumCount(int userRecAlbumCount) {
		UserRecAlbumCount = userRecAlbumCount;
	}
	public int getUserAlbumCommentCount() {
		return UserAlbumCommentCount;
	}
	public void setUserAlbumCommentCount(int userAlbumCommentCount) {
		UserAlbumCommentCount = userAlbumCommentCount;
	}
	public int getUserCommissionOwn() {
		return UserCommissionOwn;
	}
	public void setUserCommissionOwn(int userCommissionOwn) {
		UserCommissionOwn = userCommissionOwn;
	}
	public int getUserCommissionChild() {
		return UserCommissionChild;
	}
	public void setUserCommissionChild(int userCommissionChild) {
		UserCommissionChild = userCommissionChild;
	}
	public int getUserCommissionGrandson() {
		return UserCommissionGrandson;
	}
	public void setUserCommissionGrandson(int userCommissionGrandson) {
		UserCommissionGrandson = userCommissionGrandson;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getBankOpenAddress() {
		return BankOpenAddress;
	}
	public void setBankOpenAddress(String bankOpenAddress) {
		BankOpenAddress = bankOpenAddress;
	}
	public String getBankUserName() {
		return BankUserName;
	}
	public void setBankUserName(String bankUserName) {
		BankUserName = bankUserName;
	}
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}
	public String getWX_Code() {
		return WX_Code;
	}
	public void setWX_Code(String wxCode) {
		WX_Code = wxCode;
	}
	public String getOpenId() {
		return OpenId;
	}
	public void setOpenId(String openId) {
		OpenId = openId;
	}
	public String getUnionId() {
		return UnionId;
	}
	public void setUnionId(String unionId) {
		UnionId = unionId;
	}
	public int getWX_ProductId() {
		return WX_ProductId;
	}
	public void setWX_ProductId(int wxProductId) {
		WX_ProductId = wxProductId;
	}
	public void setQQAccessToken(String qqAccessToken)
	{
		QQAccessToken = qqAccessToken;
	}
	public String getQQAccessToken()
	{
		return QQAccessToken;
	}
	public void setQQAccessTokenExpirationDate(int qqAccessTokenExpirationDate)
	{
		QQAccessTokenExpirationDate = qqAccessTokenExpirationDate;
	}
	public int getQQAccessTokenExpirationDate()
	{
		return QQAccessTokenExpirationDate;
	}
	public void setQQOpenId(String qqOpenId)
	{
		QQOpenId = qqOpenId;
	}
	public String getQQOpenId()
	{
		return QQOpenId;
	}
	public void setQQProductId(int qqProductId)
	{
		QQProductId = qqProductId;
	}
	public int getQQProductId()
	{
		return QQProductId;
	}
	public void setQQUnionId(String qqUnionId)
	{
		QQUnionId = qqUnionId;
	}
	public String getQQUnionId()
	{
		return QQUnionId;
	}
	
	/**
	 * Reads 55 keys in the order written, and each is required, since getInt and getString throw
	 * on a missing key. Values pass through the setters, so a check added to a setter also runs
	 * here. Integer fields use getInt. Text fields go through StringUtils.filterNull before being
	 * stored. The avatar paths, WX_Code and the QQ fields are not read and keep their earlier
	 * values.
	 */
	public void ParseJson(JSONObject json) throws JSONException
	{
		// The first missing or unconvertible key stops parsing at that point. Fields set before it
		// hold the new values, and fields after it keep their old ones. The error is printed and
		// passed on, so the caller can tell a half-updated object from a complete one.
		try {
			// UserId is set first. If the very next key fails, the object holds the new id next to
			// the old name and every other old field.
			this.setUserId(json.getInt("UserId"));
			this.setUserName(StringUtils.filterNull(json.getString("UserName")));
			this.setUserEmail(StringUtils.filterNull(json.getString("UserEmail")));
			this.setUserMobile(StringUtils.filterNull(json.getString("UserMobile")));
			this.setUserPass(StringUtils.filterNull(json.getString("UserPass")));
			this.setState(json.getInt("State"));
			this.setNickName(StringUtils.filterNull(json.getString("NickName")));
			this.setRealName(StringUtils.filterNull(json.getString("RealName")));
			this.setAvatarUploadFileId(json.getInt("AvatarUploadFileId"));
			this.setUserScore(json.getInt("UserScore"));
			this.setUserMoney(json.getInt("UserMoney"));
			this.setUserCharm(json.getInt("UserCharm"));
			this.setUserExp(json.getInt("UserExp"));
			this.setUserPoint(json.getInt("UserPoint"));
			this.setQuestion(StringUtils.filterNull(json.getString("Question")));
			this.setAnswer(StringUtils.filterNull(json.getString("Answer")));
			this.setSign(StringUtils.filterNull(json.getString("Sign")));
			this.setLastVisitIp(StringUtils.filterNull(json.getString("LastVisitIp")));
			// The raw string goes through filterNull first, so ParseStringToDate receives
			// filterNull's result rather than the JSON value directly.
			this.setLastVisitTime(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(json.getString("LastVisitTime"))));
			this.setEmail(StringUtils.filterNull(json.getString("Email")));
			this.setQQ(StringUtils.filterNull(json.getString("QQ")));
			this.setComeFrom(StringUtils.filterNull(json.getString("ComeFrom")));
			this.setHonor(StringUtils.filterNull(json.getString("Honor")));
			this.setBirthday(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(json.getString("Birthday"))));
			this.setGender(json.getInt("Gender"));
			this.setFansCount(json.getInt("FansCount"));
			this.setIdCard(StringUtils.filterNull(json.getString("IdCard")));
			this.setPostCode(StringUtils.filterNull(json.getString("PostCode")));
			this.setAddress(StringUtils.filterNull(json.getString("Address")));
			this.setTel(StringUtils.filterNull(json.getString("Tel")));
			this.setMobile(StringUtils.filterNull(json.getString("Mobile")));
			this.setCountry(StringUtils.filterNull(json.getString("Country")));
			this.setProvince(StringUtils.filterNull(json.getString("Province")));
			this.setOccupational(StringUtils.filterNull(json.getString("Occupational")));
			this.setCity(StringUtils.filterNull(json.getString("City")));
			this.setRelationship(StringUtils.filterNull(json.getString("Relationship")));
			this.setHit(json.getInt("Hit"));
			this.setMessageCount(json.getInt("MessageCount"));
			this.setUserPostCount(json.getInt("UserPostCount"));
			this.setUserPostBestCount(json.getInt("UserPostBestCount"));
			this.setUserActivityCount(json.getInt("UserActivityCount"));
			this.setUserAlbumCount(json.getInt("UserAlbumCount"));
			this.setUserBestAlbumCount(json.getInt("UserBestAlbumCount"));
			this.setUserRecAlbumCount(json.getInt("UserRecAlbumCount"));
			this.setUserAlbumCommentCount(json.getInt("UserAlbumCommentCount"));
			this.setUserCommissionOwn(json.getInt("UserCommissionOwn"));
			this.setUserCommissionChild(json.getInt("UserCommissionChild"));
			this.setUserCommissionGrandson(json.getInt("UserCommissionGrandson"));
			this.setBankName(StringUtils.filterNull(json.getString("BankName")));
			this.setBankOpenAddress(StringUtils.filterNull(json.getString("BankOpenAddress")));
			this.setBankUserName(StringUtils.filterNull(json.getString("BankUserName")));
			this.setBankAccount(StringUtils.filterNull(json.getString("BankAccount")));
			// The JSON key here is "WeixinProductId", not the field name, so renaming either side
			// means changing this line too.
			this.setWX_ProductId(json.getInt("WeixinProductId"));
			this.setUnionId(StringUtils.filterNull(json.getString("UnionId")));
			// OpenId is read last. A reply missing only this key still updates every earlier field
			// before the exception is thrown.
			this.setOpenId(StringUtils.filterNull(json.getString("OpenId")));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrown after printing, so ParseJsonForOne's catch sees it and turns its result
			// into 0.
			throw e;
		}
	}
	
	/**
	 * Parses a response of the form {"result_code": n, "user": {...}} and returns n. User fields
	 * are filled only when n is zero or more. A reply whose user cannot be read in full returns 0.
	 */
	public int ParseJsonForOne(String json)
	{
		// Starts at 0, the same value later returned for any parse error.
		int resultCode = 0;
		try {
			// A string that is not valid JSON throws here, before any field is touched, and the
			// method returns 0.
			JSONObject rootJson = new JSONObject(json);
			// A missing or non-numeric result_code also throws and returns 0. That is the same
			// value a real result_code of 0 gives, so the return value alone does not show which
			// happened.
			resultCode = rootJson.getInt("result_code");
			// Negative codes are returned unchanged and read no user. For example, result_code -1
			// returns -1 with all fields as before, while 3 with a complete user returns 3 and
			// fills the fields.
			if(resultCode>=0)
			{
				// If "user" is missing, the exception is caught below and 0 is returned, with no
				// fields changed.
				JSONObject userJson = new JSONObject(json).getJSONObject("user");
				// An error inside ParseJson is passed on to the catch below, so a partly filled
				// user returns 0 too.
				ParseJson(userJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Replaces any code already read. Fields that ParseJson copied before failing stay
			// changed, since nothing rolls them back.
			resultCode = 0;
		}
		
		return resultCode;
	}
	
	/**
	 * Returns the first of UserName, UserEmail and UserMobile that is non-null and non-empty. If
	 * UserName is "", UserEmail is null and UserMobile is set, it returns the mobile. A string of
	 * spaces counts as present, because only its length is checked.
	 */
	public String getUserAccount()
	{
		if(UserName!=null && UserName.length()>0)
			return UserName;
		if(UserEmail!=null && UserEmail.length()>0)
			return UserEmail;
		if(UserMobile!=null && UserMobile.length()>0)
			return UserMobile;
		// Reached only when all three account fields are null or zero-length, so callers must
		// handle a null account.
		return null;
	}
}
