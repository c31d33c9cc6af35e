/*
 * Builds forum post requests for the provider's site and dispatches them by operation through the
 * inherited request path. Both lists share one parser that builds a new ForumPostCollections for
 * each reply. Create instead uses the inherited result-code parser and sends userPass() along with
 * the user id.
 */
package sense.support.v1.DataProvider.Forum;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Forum posts: the list of the topic set with setForumTopic, the list of a user
 * (ForumPostCollections), and creating the post set with setForumPost in that topic (FINISH_GET
 * with the Integer result_code).
 */
public class ForumPostData extends BaseData {
    /**
     * Required by GetListOfTopic and Create; if the topic is unset, both throw
     * NullPointerException.
     */
    private ForumTopic forumTopic;
    /**
     * Create uses only this post's content; its own ForumTopicId and UserId are ignored in favour
     * of the topic field and the inherited userId.
     */
    private ForumPost forumPost;

    private static final Parser PARSER = new Parser() {
        @Override
        public Object parse(String text) throws Exception {
            return parseList(text, new ForumPostCollections(), new ModelFactory<ForumPost>() {
                @Override
                public ForumPost create(JSONObject obj) {
                    ForumPost forumPost = new ForumPost();
                    forumPost.ParseJson(obj);
                    return forumPost;
                }
            });
        }
    };

    public ForumPostData(Handler handler) {
        super(handler);
    }

    public void setForumTopic(ForumTopic forumTopic) {
        this.forumTopic = forumTopic;
    }

    public void setForumPost(ForumPost forumPost) {
        this.forumPost = forumPost;
    }

    public void GetDataFromHttp(ForumPostDataOperateType operateType) {
        switch (operateType) {
            case GetListOfTopic:
                request(buildUrl("forum_post", "list", "site_id", site.getSiteId(), "forum_topic_id", forumTopic.getForumTopicId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case GetListOfUser:
                // Lists the posts of the inherited user id, not of any post set here.
                request(buildUrl("forum_post", "list_of_user", "site_id", site.getSiteId(), "user_id", userId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case Create:
                request(buildUrl("forum_post", "create", "site_id", site.getSiteId(), "forum_topic_id", forumTopic.getForumTopicId(),
                        "user_id", userId(), "user_pass", userPass(),
                        "forum_post_content", forumPost.getForumPostContent()), false, RESULT_CODE);
                break;
        }
    }
}
