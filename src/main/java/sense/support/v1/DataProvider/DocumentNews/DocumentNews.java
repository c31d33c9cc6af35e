/*
 * Holds one news article as the server sends it and fills itself from a JSON object in ParseJson.
 * DocumentNewsData builds these from both list replies and single-article replies, so both rely on
 * the same keys. Only getDirectUrl filters on read; every other getter returns the stored value as
 * it is, so a value given through a setter is not cleaned.
 */
package sense.support.v1.DataProvider.DocumentNews;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * One news article. getDirectUrl never returns null.
 */
public class DocumentNews {
    /**
     * The key DocumentNewsData needs for GetOne, AddHit and AddAndGetAgreeCount, which the caller
     * passes through that class's own setter.
     */
    private int DocumentNewsId;
    private int SiteId;
    private int ChannelId;
    /**
     * Read from the reply along with ChannelId; nothing here checks that the two agree.
     */
    private String ChannelName;
    private String DocumentNewsTitle;
    private String DocumentNewsIntro;
    private String DocumentNewsContent;
    /**
     * Kept as the raw int from the reply; no value of it is interpreted here.
     */
    private int ShowMutiPicInClientList;
    /**
     * May hold null when set directly; the getter filters it, which is why only this field
     * promises a non-null read.
     */
    private String DirectUrl;
    /**
     * Hit, CommentCount and AgreeCount are snapshots from the reply. AddHit and
     * AddAndGetAgreeCount do not change them on this object, so a caller must copy a new count in
     * through the setter.
     */
    private int Hit;
    private int CommentCount;
    private int AgreeCount;
    private int ClientIconType;
    /**
     * The three dates come from DateTimeHelper.ParseStringToDate, so their value for an empty or
     * malformed string is whatever that helper returns.
     */
    private Date ShowDate;
    private Date ShowFullDate;
    private Date PublishDate;
    /**
     * Only the first title picture has an id and a mobile path; pictures two and three carry only
     * a path.
     */
    private int TitlePic1UploadFileId;
    private String TitlePic1UploadFilePath;
    private String TitlePic1UploadFileMobilePath;
    private String TitlePic2UploadFilePath;
    private String TitlePic3UploadFilePath;
    private String VideoUrl;

    public int getDocumentNewsId() {
        return DocumentNewsId;
    }

    public void setDocumentNewsId(int documentNewsId) {
        DocumentNewsId = documentNewsId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getDocumentNewsTitle() {
        return DocumentNewsTitle;
    }

    public void setDocumentNewsTitle(String documentNewsTitle) {
        DocumentNewsTitle = documentNewsTitle;
    }

    public String getDocumentNewsIntro() {
        return DocumentNewsIntro;
    }

    public void setDocumentNewsIntro(String documentNewsIntro) {
        DocumentNewsIntro = documentNewsIntro;
    }

    public String getDocumentNewsContent() {
        return DocumentNewsContent;
    }

    public void setDocumentNewsContent(String documentNewsContent) {
        DocumentNewsContent = documentNewsContent;
    }

    public int getShowMutiPicInClientList() {
        return ShowMutiPicInClientList;
    }

    public void setShowMutiPicInClientList(int showMutiPicInClientList) {
        ShowMutiPicInClientList = showMutiPicInClientList;
    }

    public String getDirectUrl() {
        // Filtered here as well as in ParseJson, so a null given to setDirectUrl still goes
        // through StringUtils.filterNull on read.
        return StringUtils.filterNull(DirectUrl);
    }

    public void setDirectUrl(String directUrl) {
        DirectUrl = directUrl;
    }

    public int getHit() {
        return Hit;
    }

    public void setHit(int hit) {
        Hit = hit;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getAgreeCount() {
        return AgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        AgreeCount = agreeCount;
    }

    public int getClientIconType() {
        return ClientIconType;
    }

    public void setClientIconType(int clientIconType) {
        ClientIconType = clientIconType;
    }

    public Date getShowDate() {
        return ShowDate;
    }

    public void setShowDate(Date showDate) {
        ShowDate = showDate;
    }

    public Date getShowFullDate() {
        return ShowFullDate;
    }

    public void setShowFullDate(Date showFullDate) {
        ShowFullDate = showFullDate;
    }

    public Date getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(Date publishDate) {
        PublishDate = publishDate;
    }

    public int getTitlePic1UploadFileId() {
        return TitlePic1UploadFileId;
    }

    public void setTitlePic1UploadFileId(int titlePic1UploadFileId) {
        TitlePic1UploadFileId = titlePic1UploadFileId;
    }

    public String getTitlePic1UploadFilePath() {
        return TitlePic1UploadFilePath;
    }

    public void setTitlePic1UploadFilePath(String titlePic1UploadFilePath) {
        TitlePic1UploadFilePath = titlePic1UploadFilePath;
    }

    public String getTitlePic1UploadFileMobilePath() {
        return TitlePic1UploadFileMobilePath;
    }

    public void setTitlePic1UploadFileMobilePath(String titlePic1UploadFileMobilePath) {
        TitlePic1UploadFileMobilePath = titlePic1UploadFileMobilePath;
    }

    public String getTitlePic2UploadFilePath() {
        return TitlePic2UploadFilePath;
    }

    public void setTitlePic2UploadFilePath(String titlePic2UploadFilePath) {
        TitlePic2UploadFilePath = titlePic2UploadFilePath;
    }

    public String getTitlePic3UploadFilePath() {
        return TitlePic3UploadFilePath;
    }

    public void setTitlePic3UploadFilePath(String titlePic3UploadFilePath) {
        TitlePic3UploadFilePath = titlePic3UploadFilePath;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    /**
     * Every key is required: getInt and getString throw JSONException when a key is absent, and
     * that stops the remaining setters.
     */
    public void ParseJson(JSONObject obj) {
        // Order matters on failure. For example, a reply lacking Hit keeps DocumentNewsId through
        // DirectUrl and leaves Hit through VideoUrl at their defaults, which are 0 or null on a
        // new object.
        try {
            setDocumentNewsId(obj.getInt("DocumentNewsId"));
            setSiteId(obj.getInt("SiteId"));
            setChannelId(obj.getInt("ChannelId"));
            setChannelName(StringUtils.filterNull(obj.getString("ChannelName")));
            setDocumentNewsTitle(StringUtils.filterNull(obj.getString("DocumentNewsTitle")));
            setDocumentNewsIntro(StringUtils.filterNull(obj.getString("DocumentNewsIntro")));
            setDocumentNewsContent(StringUtils.filterNull(obj.getString("DocumentNewsContent")));
            setShowMutiPicInClientList(obj.getInt("ShowMutiPicInClientList"));
            setDirectUrl(StringUtils.filterNull(obj.getString("DirectUrl")));
            setHit(obj.getInt("Hit"));
            setCommentCount(obj.getInt("CommentCount"));
            setAgreeCount(obj.getInt("AgreeCount"));
            setClientIconType(obj.getInt("ClientIconType"));
            setShowDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("ShowDate"))));
            setShowFullDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("ShowFullDate"))));
            setPublishDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("PublishDate"))));
            setTitlePic1UploadFileId(obj.getInt("TitlePic1UploadFileId"));
            setTitlePic1UploadFilePath(StringUtils.filterNull(obj.getString("TitlePic1UploadFilePath")));
            setTitlePic1UploadFileMobilePath(StringUtils.filterNull(obj.getString("TitlePic1UploadFileMobilePath")));
            setTitlePic2UploadFilePath(StringUtils.filterNull(obj.getString("TitlePic2UploadFilePath")));
            setTitlePic3UploadFilePath(StringUtils.filterNull(obj.getString("TitlePic3UploadFilePath")));
            setVideoUrl(StringUtils.filterNull(obj.getString("VideoUrl")));
        } catch (JSONException e) {
            // The exception is only printed, so GetOne and list parsing both pass on a partly
            // filled article without an error.
            e.printStackTrace();
        }
    }
}
