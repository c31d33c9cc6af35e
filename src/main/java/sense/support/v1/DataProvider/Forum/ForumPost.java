/*
 * Holds one reply in a forum topic and fills itself from JSON in ParseJson. ForumPostData lists
 * are parsed into it. For Create, that request sends only this object's content; it takes the
 * topic and the user from elsewhere, so the other fields here are not sent.
 */
package sense.support.v1.DataProvider.Forum;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * A reply (post) in a forum topic, also the new post of ForumPostData.Create.
 */
public class ForumPost {
    private int ForumPostId;
    private int ForumTopicId;
    /**
     * The topic title and the forum name are carried as the reply gives them, next to their ids.
     */
    private String ForumTopicTitle;
    private int ForumId;
    private String ForumName;
    private int UserId;
    private String UserName;
    private String ForumPostContent;
    /**
     * Parsed by DateTimeHelper.ParseStringToDate; its value for an empty or malformed string
     * depends on that helper.
     */
    private Date PostTime;

    public int getForumPostId() {
        return ForumPostId;
    }

    public void setForumPostId(int forumPostId) {
        ForumPostId = forumPostId;
    }

    public int getForumTopicId() {
        return ForumTopicId;
    }

    public void setForumTopicId(int forumTopicId) {
        ForumTopicId = forumTopicId;
    }

    public String getForumTopicTitle() {
        return ForumTopicTitle;
    }

    public void setForumTopicTitle(String forumTopicTitle) {
        ForumTopicTitle = forumTopicTitle;
    }

    public int getForumId() {
        return ForumId;
    }

    public void setForumId(int forumId) {
        ForumId = forumId;
    }

    public String getForumName() {
        return ForumName;
    }

    public void setForumName(String forumName) {
        ForumName = forumName;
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

    public String getForumPostContent() {
        return ForumPostContent;
    }

    public void setForumPostContent(String forumPostContent) {
        ForumPostContent = forumPostContent;
    }

    public Date getPostTime() {
        return PostTime;
    }

    public void setPostTime(Date postTime) {
        PostTime = postTime;
    }

    /**
     * Keys are read in field order and each is required. A missing one raises JSONException and
     * stops the rest; for example, without ForumName the post keeps ForumPostId through ForumId
     * and leaves ForumName through PostTime at their defaults.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setForumPostId(obj.getInt("ForumPostId"));
            setForumTopicId(obj.getInt("ForumTopicId"));
            setForumTopicTitle(StringUtils.filterNull(obj.getString("ForumTopicTitle")));
            setForumId(obj.getInt("ForumId"));
            setForumName(StringUtils.filterNull(obj.getString("ForumName")));
            setUserId(obj.getInt("UserId"));
            setUserName(StringUtils.filterNull(obj.getString("UserName")));
            setForumPostContent(StringUtils.filterNull(obj.getString("ForumPostContent")));
            setPostTime(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("PostTime"))));
        } catch (JSONException e) {
            // The exception is only printed, so the caller receives a partly filled post.
            e.printStackTrace();
        }
    }
}
