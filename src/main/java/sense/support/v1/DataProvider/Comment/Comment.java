/*
 * Holds one comment as the server describes it and fills itself from a JSON object with ParseJson.
 * CommentData uses the same type both ways: lists are parsed into it, while a caller fills one
 * through the setters to pick the comment type of a list or to describe a new comment to create.
 */
package sense.support.v1.DataProvider.Comment;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * One comment on an article (table id/type), also the filter and the new comment of CommentData.
 */
public class Comment {
    private int CommentId;
    private int SiteId;
    private int ChannelId;
    private int TableId;
    private int TableType;
    private int CommentType;
    private int UserId;
    private String UserName;
    private String GuestName;
    private String GuestEmail;
    private String Subject;
    private String Content;
    /**
     * Built by DateTimeHelper from the CreateDate string; what it holds for an empty or malformed
     * string depends on that helper.
     */
    private Date CreateDate;

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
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

    public int getCommentType() {
        return CommentType;
    }

    public void setCommentType(int commentType) {
        CommentType = commentType;
    }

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

    public String getGuestName() {
        return GuestName;
    }

    public void setGuestName(String guestName) {
        GuestName = guestName;
    }

    public String getGuestEmail() {
        return GuestEmail;
    }

    public void setGuestEmail(String guestEmail) {
        GuestEmail = guestEmail;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    /**
     * Reads every field by its exact JSON key, and each key is required, because getInt and
     * getString throw JSONException when one is absent.
     */
    public void ParseJson(JSONObject obj) {
        // The setters run in order, so a failure keeps what was read before it. For example, with
        // no UserName key, CommentId through UserId are set, while UserName through CreateDate
        // keep their earlier values, which are null on a new object.
        try {
            setCommentId(obj.getInt("CommentId"));
            setSiteId(obj.getInt("SiteId"));
            setChannelId(obj.getInt("ChannelId"));
            setTableId(obj.getInt("TableId"));
            setTableType(obj.getInt("TableType"));
            setCommentType(obj.getInt("CommentType"));
            setUserId(obj.getInt("UserId"));
            setUserName(StringUtils.filterNull(obj.getString("UserName")));
            setGuestName(StringUtils.filterNull(obj.getString("GuestName")));
            setGuestEmail(StringUtils.filterNull(obj.getString("GuestEmail")));
            setSubject(StringUtils.filterNull(obj.getString("Subject")));
            setContent(StringUtils.filterNull(obj.getString("Content")));
            setCreateDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("CreateDate"))));
        } catch (JSONException e) {
            // The exception is only printed, so callers get a partly filled object rather than an
            // error.
            e.printStackTrace();
        }
    }
}
