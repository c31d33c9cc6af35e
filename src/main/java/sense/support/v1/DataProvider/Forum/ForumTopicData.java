/*
 * Builds a forum_topic request URL from the site, the paging values and the set forum, topic or
 * logged-in user, and hands it to BaseData.request with a parser for the reply. setForum must be
 * called before GetListOfForum and Create, and setForumTopic before Create, because those cases
 * dereference the fields.
 */
package sense.support.v1.DataProvider.Forum;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Forum topics: the list of a forum, the list of a user (ForumTopicCollections), and creating the
 * topic set with setForumTopic (title and content) in the forum set with setForum (FINISH_GET with
 * the Integer result_code).
 */
public class ForumTopicData extends BaseData {
    private Forum forum;
    private ForumTopic forumTopic;

    /**
     * One static parser is shared by both list cases. parseList gets an empty
     * ForumTopicCollections and a factory that builds each ForumTopic from its JSON object through
     * ParseJson.
     */
    private static final Parser PARSER = new Parser() {
        @Override
        public Object parse(String text) throws Exception {
            return parseList(text, new ForumTopicCollections(), new ModelFactory<ForumTopic>() {
                @Override
                public ForumTopic create(JSONObject obj) {
                    ForumTopic forumTopic = new ForumTopic();
                    forumTopic.ParseJson(obj);
                    return forumTopic;
                }
            });
        }
    };

    public ForumTopicData(Handler handler) {
        super(handler);
    }

    public void setForum(Forum forum) {
        this.forum = forum;
    }

    public void setForumTopic(ForumTopic forumTopic) {
        this.forumTopic = forumTopic;
    }

    public void GetDataFromHttp(ForumTopicDataOperateType operateType) {
        switch (operateType) {
            case GetListOfForum:
                request(buildUrl("forum_topic", "list", "site_id", site.getSiteId(), "forum_id", forum.getForumId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case GetListOfUser:
                request(buildUrl("forum_topic", "list_of_user", "site_id", site.getSiteId(), "user_id", userId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            // Create sends the user id and password from userId() and userPass() with the topic's
            // title and content, and reads the answer with RESULT_CODE instead of PARSER.
            case Create:
                request(buildUrl("forum_topic", "create", "site_id", site.getSiteId(), "forum_id", forum.getForumId(),
                        "user_id", userId(), "user_pass", userPass(),
                        "forum_topic_title", forumTopic.getForumTopicTitle(),
                        "forum_topic_content", forumTopic.getForumTopicContent()), false, RESULT_CODE);
                break;
        }
    }
}
