/*
 * Robolectric tests of the forum screens. They cover the topic list for the forum set on
 * AppApplication, opening a topic's post list and replying there, creating a topic through a
 * screen started for a result, and recovering from failed loads. Each test sets forum 1 as current
 * before ForumTopicListGen starts, and the list shows that forum's name as its title. The create
 * helper keeps the list's IntentForResult in a field, so a test can later check its request code
 * and pass a result back to the list. Logging in uses LiveTest.login, which writes a user to
 * shared preferences without going through the login screen.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.Forum.ForumPostListGen;
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicCreateGen;
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicListGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumTopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends AppTestBase {

    /**
     * Sets forum 1 as current before the activity starts. It returns only after the topic list has
     * an adapter, so callers can count rows without waiting again.
     */
    private ForumTopicListGen topics() {
        ((AppApplication) RuntimeEnvironment.getApplication()).setCurrentForum(new Forum(1, "校园论坛"));
        ForumTopicListGen gen = start(ForumTopicListGen.class);
        waitFor(() -> list(gen, R.id.forum_topic_list_view).getAdapter() != null);
        return gen;
    }

    private ListView list(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    private String title(ListView lv, int position, int id) {
        // Asks the adapter for a fresh row view with no recycled view, so this works for positions
        // that are not on screen.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    private int count(ListView lv) {
        // Returns -1 while there is no adapter, which keeps a "not loaded yet" list apart from an
        // empty one with 0 rows. Conditions such as count(pl) == 2 therefore stay false until data
        // arrives.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    @Test
    public void topicListOpensATopicWhosePostsCanBeAnswered() throws Exception {
        ForumTopicListGen gen = topics();
        ListView lv = list(gen, R.id.forum_topic_list_view);
        assertEquals("校园论坛", ((TextView) gen.findViewById(R.id.title_txt)).getText());
        assertEquals(3, count(lv));
        assertEquals("图书馆哪个区域最适合自习？", title(lv, 0, R.id.forum_topic_item_title));
        // Clicking position 2 makes topic id 1 current, so the third row in the list's order is
        // topic 1.
        shadowOf(lv).performItemClick(2);
        ForumTopic topic = ((AppApplication) gen.getApplication()).getCurrentForumTopic();
        assertEquals(1, topic.getForumTopicId());
        // The click only records the intent for ForumPostListGen. The test then starts that
        // activity itself with the same intent, so its extras carry over.
        Intent open = nextStarted(gen);
        assertEquals(ForumPostListGen.class.getName(), open.getComponent().getClassName());

        ForumPostListGen posts = start(ForumPostListGen.class, open);
        ListView pl = list(posts, R.id.forum_post_list_view);
        waitFor(() -> count(pl) == 2);
        TextView reply = posts.findViewById(R.id.forum_post_reply_txt);
        // A reply of spaces alone is rejected with a toast while no user is stored yet, so the
        // blank check runs before any login is needed.
        reply.setText("  ");
        posts.findViewById(R.id.forum_post_reply_btn).performClick();
        assertEquals("请输入回复内容", lastToast());
        // A user is stored only after the blank check. The next send adds a third post, and the
        // reply field is cleared afterwards.
        LiveTest.login(posts, "123456");
        reply.setText("我也来说两句");
        posts.findViewById(R.id.forum_post_reply_btn).performClick();
        waitFor(() -> count(pl) == 3);
        assertEquals("我也来说两句", title(pl, 2, R.id.user_list_item_title));
        assertEquals("", reply.getText().toString());
    }

    @Test
    public void createdTopicIsStoredAndShownFirstAfterALoadMore() throws Exception {
        ForumTopicListGen gen = topics();
        ListView lv = list(gen, R.id.forum_topic_list_view);
        PullToRefreshView pull = gen.findViewById(R.id.forum_topic_list_pull_refresh_view);
        // Dragging the pull view upward by 200 starts a load-more, and its footer label is the
        // view's last child.
        drag(pull, -200);
        assertEquals("正在加载...", ((TextView) pull.getChildAt(pull.getChildCount() - 1)).getText());
        settle();
        // The list still has 3 rows after settling, so the load-more page added nothing.
        assertEquals(3, count(lv));

        // An empty title and content are rejected before any login check. The back button then
        // closes that create screen.
        ForumTopicCreateGen create = create(gen, "", "");
        assertEquals("请输入标题和内容", lastToast());
        create.findViewById(R.id.back_btn).performClick();
        // With no stored user, sending opens UserLoginGen and finishes the create screen.
        create = create(gen, "运动会志愿者招募", "需要十名志愿者。");
        assertEquals(UserLoginGen.class.getName(), nextStarted(create).getComponent().getClassName());
        assertTrue(create.isFinishing());

        LiveTest.login(gen, "123456");
        ForumTopicCreateGen created = create(gen, "运动会志愿者招募", "需要十名志愿者。");
        waitFor(created::isFinishing);
        assertEquals(1, shadowOf(created).getResultCode());
        assertEquals("发表成功", lastToast());
        assertEquals(1, forResult.requestCode);
        shadowOf(gen).receiveResult(forResult.intent, 1, null);
        waitFor(() -> count(lv) == 4);
        assertEquals("运动会志愿者招募", title(lv, 0, R.id.forum_topic_item_title));
    }

    @Test
    public void topicListRecoversFromFailedLoads() throws Exception {
        ((AppApplication) RuntimeEnvironment.getApplication()).setCurrentForum(new Forum(1, "校园论坛"));
        // Expects the topic list to reach 3 rows after its failed loads. Clicking row 2 then sets
        // the current topic, so the posts screen started next should reach 2 rows.
        ForumTopicListGen gen = (ForumTopicListGen) assertListRecoversFromFailedLoads(() -> start(ForumTopicListGen.class),
                R.id.forum_topic_list_pull_refresh_view, R.id.forum_topic_list_view, 3);
        shadowOf(list(gen, R.id.forum_topic_list_view)).performItemClick(2);
        assertListRecoversFromFailedLoads(() -> start(ForumPostListGen.class),
                R.id.forum_post_list_pull_refresh_view, R.id.forum_post_list_view, 2);
    }

    /**
     * Set by create(). It holds the list's latest start-for-result, which is read later for its
     * request code and to replay the result.
     */
    private ShadowActivity.IntentForResult forResult;

    /** 发表话题 on the list, then the topic typed into the screen it opened and sent. */
    private ForumTopicCreateGen create(ForumTopicListGen gen, String title, String content) {
        gen.findViewById(R.id.txtForumTopicCreate).performClick();
        // The create screen is started with the list's own intent, so any extras the list put in
        // it reach the screen.
        forResult = shadowOf(gen).getNextStartedActivityForResult();
        ForumTopicCreateGen create = start(ForumTopicCreateGen.class, forResult.intent);
        ((TextView) create.findViewById(R.id.forum_topic_create_title_txt)).setText(title);
        ((TextView) create.findViewById(R.id.forum_topic_create_content_txt)).setText(content);
        create.findViewById(R.id.forum_topic_create_btn).performClick();
        return create;
    }
}
