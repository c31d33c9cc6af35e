/*
 * Carries one forum topic as the server lists it. ParseJson copies each field from the JSON key of
 * the same name. Strings pass through StringUtils.filterNull, and the PostTime text becomes a Date
 * through DateTimeHelper.ParseStringToDate. The same object also carries the title and content of
 * a topic to create. It is Serializable, so a whole topic can be written to an object stream.
 */
package sense.support.v1.DataProvider.Forum;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * A topic of a forum, also the new topic of ForumTopicData.Create.
 */
public class ForumTopic implements Serializable {
    private int ForumTopicId;
    private int ForumId;
    private String ForumName;
    private int SiteId;
    private String ForumTopicTitle;
    private String ForumTopicContent;
    private int UserId;
    private String UserName;
    private Date PostTime;
    private int ReplyCount;
    private int Hit;

    public int getForumTopicId() {
        return ForumTopicId;
    }

    public void setForumTopicId(int forumTopicId) {
        ForumTopicId = forumTopicId;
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

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public String getForumTopicTitle() {
        return ForumTopicTitle;
    }

    public void setForumTopicTitle(String forumTopicTitle) {
        ForumTopicTitle = forumTopicTitle;
    }

    public String getForumTopicContent() {
        return ForumTopicContent;
    }

    public void setForumTopicContent(String forumTopicContent) {
        ForumTopicContent = forumTopicContent;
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

    public Date getPostTime() {
        return PostTime;
    }

    public void setPostTime(Date postTime) {
        PostTime = postTime;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public int getHit() {
        return Hit;
    }

    public void setHit(int hit) {
        Hit = hit;
    }

    /**
     * Reads the keys in the order written below. The first missing or mistyped key throws
     * JSONException, which is printed and swallowed. Fields before it are set, and later ones keep
     * whatever value they had, which is 0 or null on a new object.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setForumTopicId(obj.getInt("ForumTopicId"));
            setForumId(obj.getInt("ForumId"));
            setForumName(StringUtils.filterNull(obj.getString("ForumName")));
            setSiteId(obj.getInt("SiteId"));
            setForumTopicTitle(StringUtils.filterNull(obj.getString("ForumTopicTitle")));
            setForumTopicContent(StringUtils.filterNull(obj.getString("ForumTopicContent")));
            setUserId(obj.getInt("UserId"));
            setUserName(StringUtils.filterNull(obj.getString("UserName")));
            // PostTime is the only date here: the string goes through filterNull first and is then
            // parsed, so the stored Date is whatever ParseStringToDate returns for that text.
            setPostTime(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("PostTime"))));
            setReplyCount(obj.getInt("ReplyCount"));
            setHit(obj.getInt("Hit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
