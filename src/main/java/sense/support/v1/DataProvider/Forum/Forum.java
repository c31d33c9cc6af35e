/*
 * Holds one forum of a site, filled from JSON by ParseJson or built from an id and a name. It is
 * Serializable, and all of its fields are int or String.
 */
package sense.support.v1.DataProvider.Forum;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * A forum of the site.
 */
public class Forum implements Serializable {
    private int ForumId;
    private int SiteId;
    private String ForumName;

    public Forum() {
    }

    /**
     * Leaves SiteId at 0, since only the id and the name are given.
     */
    public Forum(int forumId, String forumName) {
        ForumId = forumId;
        ForumName = forumName;
    }

    public int getForumId() {
        return ForumId;
    }

    public void setForumId(int forumId) {
        ForumId = forumId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public String getForumName() {
        return ForumName;
    }

    public void setForumName(String forumName) {
        ForumName = forumName;
    }

    /**
     * A missing key stops the remaining setters, and the exception is only printed. For example, a
     * missing SiteId leaves SiteId and ForumName as they were before.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setForumId(obj.getInt("ForumId"));
            setSiteId(obj.getInt("SiteId"));
            setForumName(StringUtils.filterNull(obj.getString("ForumName")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
