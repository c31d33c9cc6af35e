/*
 * Holds one stored favourite. ParseJson copies, from the JSON keys of the same names, its ids,
 * table id and type, title, URL, tag, upload file id and creation date. Strings pass through
 * StringUtils.filterNull, and the CreateDate text becomes a Date through
 * DateTimeHelper.ParseStringToDate. For a new favourite, the Create request of UserFavoriteData
 * sends only the table id and type, title, URL, tag and upload file id, not UserFavoriteId, UserId
 * or CreateDate. Unlike ForumTopic, this class is not Serializable.
 */
package sense.support.v1.DataProvider.User;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * An article a user stored as favourite, also the new favourite of UserFavoriteData.Create.
 */
public class UserFavorite {
    private int UserFavoriteId;
    private int UserId;
    private int TableId;
    /**
     * TableId and TableType are kept as the raw integers read or set; this class gives them no
     * meaning.
     */
    private int TableType;
    private String UserFavoriteTitle;
    private String UserFavoriteUrl;
    private String UserFavoriteTag;
    private int UploadFileId;
    private Date CreateDate;

    public int getUserFavoriteId() {
        return UserFavoriteId;
    }

    public void setUserFavoriteId(int userFavoriteId) {
        UserFavoriteId = userFavoriteId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getTableId() {
        return TableId;
    }

    public void setTableId(int tableId) {
        TableId = tableId;
    }

    public int getTableType() {
        return TableType;
    }

    public void setTableType(int tableType) {
        TableType = tableType;
    }

    public String getUserFavoriteTitle() {
        return UserFavoriteTitle;
    }

    public void setUserFavoriteTitle(String userFavoriteTitle) {
        UserFavoriteTitle = userFavoriteTitle;
    }

    public String getUserFavoriteUrl() {
        return UserFavoriteUrl;
    }

    public void setUserFavoriteUrl(String userFavoriteUrl) {
        UserFavoriteUrl = userFavoriteUrl;
    }

    public String getUserFavoriteTag() {
        return UserFavoriteTag;
    }

    public void setUserFavoriteTag(String userFavoriteTag) {
        UserFavoriteTag = userFavoriteTag;
    }

    public int getUploadFileId() {
        return UploadFileId;
    }

    public void setUploadFileId(int uploadFileId) {
        UploadFileId = uploadFileId;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    /**
     * Keys are read in the order below. The first missing or mistyped key throws, and the
     * exception is printed and swallowed. That field and every later one keep their previous
     * values, so on a new object they end as 0 or null.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setUserFavoriteId(obj.getInt("UserFavoriteId"));
            setUserId(obj.getInt("UserId"));
            setTableId(obj.getInt("TableId"));
            setTableType(obj.getInt("TableType"));
            setUserFavoriteTitle(StringUtils.filterNull(obj.getString("UserFavoriteTitle")));
            setUserFavoriteUrl(StringUtils.filterNull(obj.getString("UserFavoriteUrl")));
            setUserFavoriteTag(StringUtils.filterNull(obj.getString("UserFavoriteTag")));
            setUploadFileId(obj.getInt("UploadFileId"));
            setCreateDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("CreateDate"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
