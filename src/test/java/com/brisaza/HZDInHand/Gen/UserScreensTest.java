/*
 * Checks the screens reached from the user centre against the local test server: login and
 * register, the user's own lists and where their rows lead, the promotion page, storing a
 * favourite, and two pager adapters replacing a page. Form tests fill fields through submit, which
 * picks the field ids by screen type. List tests first wait in rows for the expected count, then
 * read or tap rows built by the adapter's getView. Logged-in tests first save the test user
 * through UserCenterTest.storeUser. Several tests read state left on the shared AppApplication,
 * such as the current forum and the top-bar-changed flag.
 */
package com.brisaza.HZDInHand.Gen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsFragmentPagerAdapter;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.Forum.ForumPostListGen;
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicListGen;
import com.brisaza.HZDInHand.Gen.User.UserActivityListGen;
import com.brisaza.HZDInHand.Gen.User.UserCenterGen;
import com.brisaza.HZDInHand.Gen.User.UserCommentListGen;
import com.brisaza.HZDInHand.Gen.User.UserFavoriteClass;
import com.brisaza.HZDInHand.Gen.User.UserFavoriteListGen;
import com.brisaza.HZDInHand.Gen.User.UserForumPostListGen;
import com.brisaza.HZDInHand.Gen.User.UserForumTopicListGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.Gen.User.UserRegisterGen;
import com.brisaza.HZDInHand.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.DataProvider.User.UserFavorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the user centre opens: login, register, my lists, promotion; and the favourite and pager helpers. */
public class UserScreensTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * A login screen has account and password fields, and any other screen is treated as register,
     * with a repeat field. pass values fill the fields after the account in order, so register
     * takes two.
     */
    private void submit(Activity a, int button, String account, String... pass) {
        int[] ids = a instanceof UserLoginGen ? new int[]{R.id.user_login_account_txt, R.id.user_login_pass_txt}
                : new int[]{R.id.user_register_account_txt, R.id.user_register_pass_txt, R.id.user_register_repeat_pass_txt};
        type(a, ids[0], account);
        for (int i = 0; i < pass.length; i++) type(a, ids[i + 1], pass[i]);
        a.findViewById(button).performClick();
    }

    private ListView rows(Activity a, int listId, int count) {
        ListView list = a.findViewById(listId);
        // Waits for the exact count, so an adapter that has not yet reached the expected count
        // does not pass.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private Intent tap(Activity a, ListView list, int position) {
        // Builds the row view from the adapter and clicks it with the position as both position
        // and id. It then returns the next intent the activity started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return nextStarted(a);
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads the text from a row built by getView with no recycled view, so the result does not
        // depend on which rows are on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginChecksInputShowsTheServerReasonAndStoresTheUser() {
        UserLoginGen login = start(UserLoginGen.class);
        // Empty fields only show a toast. A wrong password shows the server's reason and keeps the
        // screen open.
        submit(login, R.id.user_login_btn, "", "");
        assertEquals("请输入帐号和密码", lastToast());
        submit(login, R.id.user_login_btn, "test", "wrong");
        waitFor(() -> "帐号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        // A good login finishes with result code 1, stores user 1 and flags the top bar columns as
        // changed.
        submit(login, R.id.user_login_btn, "test", "123456");
        waitFor(login::isFinishing);
        assertEquals(1, UserData.GetUserFromSharedPreferences(login).getUserId());
        assertTrue(app().getIsTopBarColumnChanged());
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void registerChecksInputRejectsATakenAccountAndStoresTheNewUser() { // from the login screen
        UserLoginGen login = start(UserLoginGen.class);
        login.findViewById(R.id.user_login_register_link).performClick();
        // The register link starts an activity for a result. Its intent is used both to build the
        // register screen and to deliver the result back to login.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        UserRegisterGen register = Robolectric.buildActivity(UserRegisterGen.class, intent).setup().get();
        // A missing repeat and a mismatched repeat are rejected locally. A taken account is
        // rejected by the server's reply.
        submit(register, R.id.user_register_btn, "newbie", "abc", "");
        assertEquals("请填写完整", lastToast());
        submit(register, R.id.user_register_btn, "newbie", "abc", "abd");
        assertEquals("两次输入的密码不一致", lastToast());
        submit(register, R.id.user_register_btn, "test", "abc", "abc");
        waitFor(() -> "帐号已存在".equals(lastToast()));
        submit(register, R.id.user_register_btn, "newbie", "abc", "abc");
        waitFor(register::isFinishing);
        assertEquals(1, shadowOf(register).getResultCode());
        assertEquals("newbie", UserData.GetUserFromSharedPreferences(register).getUserName());
        // Delivering result code 1 to login makes login finish too.
        shadowOf(login).receiveResult(intent, 1, null);
        assertTrue(login.isFinishing());
        // The new user is deleted locally and logged in again. Getting user id 2 shows the server
        // kept the account.
        UserData.DeleteUserFromSharedPreferences(register);
        UserLoginGen again = start(UserLoginGen.class);
        submit(again, R.id.user_login_btn, "newbie", "abc");
        waitFor(again::isFinishing);
        assertEquals(2, UserData.GetUserFromSharedPreferences(again).getUserId());
    }

    @Test
    public void myListsWithoutAUserOpenLoginAndClose() { // error paths
        // Each of these list screens starts login and finishes when no user is stored.
        for (Class<? extends Activity> cls : Arrays.asList(UserFavoriteListGen.class, UserCommentListGen.class,
                UserActivityListGen.class, UserForumTopicListGen.class, UserForumPostListGen.class)) {
            Activity a = start(cls);
            assertEquals(UserLoginGen.class.getName(), nextStarted(a).getComponent().getClassName());
            assertTrue(cls.getName(), a.isFinishing());
        }
    }

    @Test
    public void favouritesListTheUsersAndOpenTheLink() {
        UserCenterTest.storeUser(app(), null);
        UserFavoriteListGen a = start(UserFavoriteListGen.class);
        ListView list = rows(a, R.id.user_list_view, 2);
        assertEquals("开学典礼直播回放", rowText(list, 0, R.id.user_list_item_title));
        Intent intent = tap(a, list, 0);
        assertEquals(OutWebViewGen.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/h/6/20201001/41.html", intent.getStringExtra("url"));
    }

    @Test
    public void myCommentsListTheUsersComments() {
        UserCenterTest.storeUser(app(), null);
        UserCommentListGen a = start(UserCommentListGen.class);
        ListView list = rows(a, R.id.comment_list_view, 3);
        assertEquals("我的评论", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("歌手们唱得真好", rowText(list, 0, R.id.comment_content));
        assertEquals("test", rowText(list, 0, R.id.user_name));
        assertEquals("2020-10-02", rowText(list, 0, R.id.comment_time));
        assertEquals("为新同学点赞", rowText(list, 1, R.id.comment_content));
    }

    @Test
    public void myListsRecoverFromFailedLoads() throws Exception { // error paths
        UserCenterTest.storeUser(app(), null);
        // The comment list and the favourite list are expected to show 3 and 2 rows once they
        // recover.
        assertListRecoversFromFailedLoads(() -> start(UserCommentListGen.class),
                R.id.comment_list_pull_refresh_view, R.id.comment_list_view, 3);
        assertListRecoversFromFailedLoads(() -> start(UserFavoriteListGen.class),
                R.id.user_list_pull_refresh_view, R.id.user_list_view, 2);
    }

    @Test
    public void myActivitiesOpenTheDocumentPage() {
        UserCenterTest.storeUser(app(), null);
        UserActivityListGen a = start(UserActivityListGen.class);
        ListView list = rows(a, R.id.user_list_view, 2);
        assertEquals("航拍校园秋色", rowText(list, 1, R.id.user_list_item_title));
        Intent intent = tap(a, list, 0);
        assertEquals(OutWebViewGen.class.getName(), intent.getComponent().getClassName());
        assertEquals("开学典礼直播回放", intent.getStringExtra("name"));
        assertEquals("http://127.0.0.1:18765/h/6/20201001/41.html", intent.getStringExtra("url"));
    }

    @Test
    public void myTopicsOpenTheTopicsForum() {
        UserCenterTest.storeUser(app(), null);
        UserForumTopicListGen a = start(UserForumTopicListGen.class);
        ListView list = rows(a, R.id.user_list_view, 2);
        assertEquals("图书馆哪个区域最适合自习？", rowText(list, 0, R.id.forum_topic_item_title));
        // Tapping a topic sets the app's current forum before the topic list opens.
        assertEquals(ForumTopicListGen.class.getName(), tap(a, list, 0).getComponent().getClassName());
        assertEquals(1, app().getCurrentForum().getForumId());
        assertEquals("校园论坛", app().getCurrentForum().getForumName());
    }

    @Test
    public void myPostsOpenTheirTopic() {
        UserCenterTest.storeUser(app(), null);
        UserForumPostListGen a = start(UserForumPostListGen.class);
        ListView list = rows(a, R.id.user_list_view, 2);
        assertEquals("已报名，期待比赛！", rowText(list, 0, R.id.user_list_item_title));
        // Tapping a post sets both the current topic and its forum on the app.
        assertEquals(ForumPostListGen.class.getName(), tap(a, list, 0).getComponent().getClassName());
        assertEquals(2, app().getCurrentForumTopic().getForumTopicId());
        assertEquals("秋季运动会组队招募", app().getCurrentForumTopic().getForumTopicTitle());
        assertEquals(1, app().getCurrentForum().getForumId());
    }

    @Test
    public void promotionShowsTheUsersPageOrAsksForLogin() {
        PromotionWebViewGen noUser = start(PromotionWebViewGen.class);
        assertEquals(UserLoginGen.class.getName(), nextStarted(noUser).getComponent().getClassName());
        assertTrue(noUser.isFinishing());
        UserCenterTest.storeUser(app(), null);
        PromotionWebViewGen a = start(PromotionWebViewGen.class);
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("promotionWebViewFragment");
        // The page fragment receives, in its arguments, the promotion URL built with the stored
        // user's id 1.
        assertEquals("http://127.0.0.1:18765/default.php?mod=user_promotion&a=index&user_id=1", page.getArguments().getString("url"));
    }

    @Test
    public void favouriteIsStoredOnceAndNeedsAUser() { // UserFavoriteClass; a favourite without URL opens the document
        // Only table id and type are set. Create asks for login when no user is stored.
        UserFavorite favorite = new UserFavorite();
        favorite.setTableId(5);
        favorite.setTableType(2);
        UserCenterGen host = start(UserCenterGen.class);
        new UserFavoriteClass(host, favorite).Create();
        assertEquals(UserLoginGen.class.getName(), nextStarted(host).getComponent().getClassName());
        UserCenterTest.storeUser(host, null);
        // The first Create with a user stores the favourite, and the second is refused. The list
        // then grows from 2 to 3 rows with this favourite first, and its tap carries tableId 5.
        new UserFavoriteClass(host, favorite).Create();
        waitFor(() -> "收藏成功".equals(lastToast()));
        new UserFavoriteClass(host, favorite).Create();
        waitFor(() -> "已经收藏过了".equals(lastToast()));
        UserFavoriteListGen a = start(UserFavoriteListGen.class);
        Intent intent = tap(a, rows(a, R.id.user_list_view, 3), 0);
        assertEquals(DocumentNewsDetailGen.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("tableId", 0));
    }

    /**
     * Builds a bare BaseFragment with only its position set, so adapters can be driven without
     * real pages.
     */
    private static BaseFragment page(int position) {
        BaseFragment f = new BaseFragment();
        f.myPosition = position;
        return f;
    }

    @Test
    public void pagerAdaptersReplaceAFlaggedPage() {
        FragmentActivity a = start(UserCenterGen.class);
        // Must be a mutable list, because entries are replaced later in the test.
        List<Fragment> pages = new ArrayList<>(Arrays.asList(page(0), page(1)));
        ViewPager pager = new ViewPager(a);
        // A fragment pager adapter attaches pages to the pager's id, so the pager needs one.
        // frame_container is reused for it.
        pager.setId(R.id.frame_container);
        a.setContentView(pager);
        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(a.getSupportFragmentManager(), pages, Arrays.asList("推荐", "校园"), a);
        pager.setAdapter(adapter);
        settle();
        Fragment old = pages.get(0);
        // An unflagged page keeps its position. After a flagged page replaces it at index 0, the
        // old page reports POSITION_NONE, so notifyDataSetChanged removes it.
        assertEquals(PagerAdapter.POSITION_UNCHANGED, adapter.getItemPosition(old));
        BaseFragment fresh = page(0);
        fresh.isNeedFresh = true;
        pages.set(0, fresh);
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(old));
        adapter.notifyDataSetChanged();
        settle();
        assertTrue(fresh.isAdded());
        assertFalse(old.isAdded());
        // Once the flagged page is added its flag is cleared, and the tab view for index 1 shows
        // its title.
        assertFalse(fresh.isNeedFresh);
        assertEquals("校园", ((TextView) adapter.getTabView(1).findViewById(R.id.tv_header)).getText().toString());

        // Repeats the flow with DefaultGenFragmentPagerAdapter, driving startUpdate,
        // instantiateItem and finishUpdate by hand. instantiateItem must return the flagged page
        // at index 1.
        Fragment old1 = pages.get(1);
        BaseFragment swapped = page(1);
        swapped.isNeedFresh = true;
        pages.set(1, swapped);
        DefaultGenFragmentPagerAdapter plain = new DefaultGenFragmentPagerAdapter(a.getSupportFragmentManager(), pages);
        // The old page 0 is no longer in the list, so this adapter also reports it as
        // POSITION_NONE.
        assertEquals(PagerAdapter.POSITION_NONE, plain.getItemPosition(old));
        plain.startUpdate(pager);
        assertSame(swapped, plain.instantiateItem(pager, 1));
        plain.finishUpdate(pager);
        settle();
        assertTrue(swapped.isAdded());
        assertFalse(old1.isAdded());
        assertFalse(swapped.isNeedFresh);
    }
}
