/*
 * Robolectric tests of the home screen's news tab. They cover one tab and page per column, column
 * lists that load more and refresh, row taps that open the detail or a web page, favourites
 * through the follow dialog, and the news detail screen. openNews builds DefaultGen with an
 * ActivityController kept in a field, so a test can pause and resume it. firstColumn waits until
 * the first column shows its 30 rows. Server state such as hits and favourites is read back with
 * cms. loadMore scrolls until the list cannot scroll further, and pullDown calls the private
 * refresh listener through reflection.
 */
package com.brisaza.HZDInHand.Gen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.Comment.CommentListGen;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsFragment;
import com.brisaza.HZDInHand.Gen.DefaultPages.ReconstitutionTopNewsDailyIndexFragment;
import com.brisaza.HZDInHand.Gen.DefaultPages.TopNewsDailyIndexWebViewFragment;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.Search.SearchListGen;
import com.brisaza.HZDInHand.Gen.Subscrib.SubscribIndexGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cmsstub.CmsServer;

import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestBase {
    /**
     * Base of every server URL used here, including the expected web page links.
     */
    private static final String SITE = "http://127.0.0.1:18765/";
    /**
     * Set by openNews and by one test. It lets loginBringsTheUsersSubscribedColumnTabBackHome
     * pause and resume the home screen.
     */
    private ActivityController<DefaultGen> controller;
    private DefaultGen home;

    @Test
    public void newsTabShowsOnePagePerColumnAndOpensSubscriptions() {
        NewsFragment news = openNews();
        // There are three columns. The second builds a list page and the third a web view page.
        assertEquals(Arrays.asList("推荐", "校园", "专题"), titles(news));
        assertTrue(news.fragments.get(1) instanceof ReconstitutionTopNewsDailyIndexFragment);
        assertTrue(news.fragments.get(2) instanceof TopNewsDailyIndexWebViewFragment);
        news.rootView.findViewById(R.id.nav_right_btn).performClick();
        assertEquals(SubscribIndexGen.class.getName(), nextStarted(home).getComponent().getClassName());
        news.rootView.findViewById(R.id.right_btn_2).performClick();
        assertEquals(SearchListGen.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void loginBringsTheUsersSubscribedColumnTabBackHome() {
        NewsFragment news = openNews();
        UserLoginGen login = start(UserLoginGen.class);
        ((TextView) login.findViewById(R.id.user_login_account_txt)).setText("test");
        ((TextView) login.findViewById(R.id.user_login_pass_txt)).setText("123456");
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(login::isFinishing);
        // Pausing and resuming the home screen makes it reload columns for the newly stored user,
        // which adds a fourth tab that is also a list page.
        controller.pause().resume();
        assertEquals(Arrays.asList("推荐", "校园", "专题", "体育"), titles(news));
        assertTrue(news.fragments.get(3) instanceof ReconstitutionTopNewsDailyIndexFragment);
        // Switching to the mine tab and back gives a news fragment that has to be looked up again,
        // and it also shows 4 tabs.
        home.findViewById(R.id.bottom_tab_mine).performClick();
        home.findViewById(R.id.bottom_tab_news).performClick();
        NewsFragment again = news(home);
        waitFor(() -> again.fragments != null);
        assertEquals(4, titles(again).size());
    }

    @Test
    public void columnRequestErrorLeavesNoPages() {
        // The server is down before home starts, so the column request fails. fragments stays null
        // and the tab bar is empty.
        server.stop();
        home = start(DefaultGen.class);
        settle();
        NewsFragment news = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag("defaultFragments0");
        assertNull(news.fragments);
        assertEquals(0, ((TabLayout) news.rootView.findViewById(R.id.tl_news_fragment_index)).getTabCount());
    }

    @Test
    public void columnListLoadsMoreRefreshesAndShowsPageOneAfterItsViewIsRebuilt() throws Exception {
        ReconstitutionTopNewsDailyIndexFragment col = firstColumn();
        loadMore(col);
        // The first page holds 30 rows and the next adds 5, giving 35. A pull resets the list to
        // 30, and a second load-more again reaches 35.
        waitFor(() -> rows(col) == 35);
        pullDown(col);
        waitFor(() -> rows(col) == 30);
        loadMore(col);
        waitFor(() -> rows(col) == 35);
        // the pager drops the column's view two pages away and rebuilds it on return
        ViewPager pager = news(home).rootView.findViewById(R.id.content_view_pager);
        pager.setCurrentItem(2, false);
        idle();
        assertNull(col.getView());
        pager.setCurrentItem(0, false);
        idle();
        // A rebuilt view starts again from page one with 30 rows. Loading more still reaches 35,
        // so the page position restarts along with the view.
        waitFor(() -> rows(col) == 30);
        loadMore(col);
        waitFor(() -> rows(col) == 35);
    }

    @Test
    public void columnListTakesAPullBeforeItsFirstReplyAndRetriesAFailedPage() throws Exception {
        // Unlike openNews, this does not idle the looper before pulling, so the pull is sent
        // before the first reply arrives. The list still ends at 30 rows.
        controller = Robolectric.buildActivity(DefaultGen.class).setup();
        home = controller.get();
        NewsFragment news = news(home);
        waitFor(() -> news.fragments != null);
        ReconstitutionTopNewsDailyIndexFragment col = (ReconstitutionTopNewsDailyIndexFragment) news.fragments.get(0);
        pullDown(col);
        waitFor(() -> rows(col) == 30);
        // Page 2 fails while the server is down. After the restart, the next load-more gets its 5
        // rows, so the failed page was not counted as loaded.
        server.stop();
        loadMore(col);
        settle();
        server = CmsServer.start(18765);
        loadMore(col);
        waitFor(() -> rows(col) == 35);
    }

    @Test
    public void rowsOpenTheDetailOrTheWebPage() {
        ReconstitutionTopNewsDailyIndexFragment col = firstColumn();
        RecyclerView list = list(col);
        // Row 1 is document 1 and opens the detail. Rows 18 and 25 open OutWebViewGen with their
        // links. The second slide of row 0's pager opens its own page.
        row(list, 1).performClick();
        Intent detail = nextStarted(home);
        assertEquals(DocumentNewsDetailGen.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("tableId", 0));
        row(list, 18).performClick();
        assertWeb(nextStarted(home), SITE + "h/12/20200901/4.html");
        row(list, 25).performClick();
        assertWeb(nextStarted(home), "https://www.news-portal.example/default.php?mod=weixin_article&a=detail&weixin_article_id=1");
        ViewGroup slides = row(list, 0).findViewById(R.id.roll_pic_view_pager);
        slides.getChildAt(1).performClick();
        assertWeb(nextStarted(home), SITE + "h/1/20200916/6.html");
    }

    @Test
    public void followIconAsksThenStoresTheArticleAsFavourite() throws Exception {
        ReconstitutionTopNewsDailyIndexFragment col = firstColumn();
        follow(col, DialogInterface.BUTTON_POSITIVE);
        assertEquals(UserLoginGen.class.getName(), nextStarted(home).getComponent().getClassName());
        // Registers a new user, fan, and checks favourites for user 2 before and after. Cancelling
        // stores nothing, and confirming stores one entry with TableId 1 and TableType 2.
        cms("mod=user&a=register&site_id=1&user_name=fan&user_pass=1");
        storeUser(home, "fan", "1");
        follow(col, DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertEquals(0, favourites(2).length());
        follow(col, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> favourites(2).length() == 1);
        JSONObject fav = favourites(2).getJSONObject(0);
        assertEquals(1, fav.getInt("TableId"));
        assertEquals(2, fav.getInt("TableType"));
    }

    @Test
    public void documentDetailShowsTheNewsCountsTheHitAndOffersTheBottomBar() throws Exception {
        storeUser(application(), "test", "123456");
        // Reads Hit before the detail opens, so the test can expect exactly one more afterwards.
        int hit = document(1).getInt("Hit");
        Intent intent = new Intent(application(), DocumentNewsDetailGen.class).putExtra("tableId", 1);
        DocumentNewsDetailGen detail = start(DocumentNewsDetailGen.class, intent);
        TextView title = detail.findViewById(R.id.document_news_detail_title);
        waitFor(() -> title.getText().toString().equals("学校召开2020年秋季学期工作会议"));
        assertEquals("本网讯 学校召开2020年秋季学期工作会议。欢迎师生关注。",
                ((TextView) detail.findViewById(R.id.document_news_detail_content)).getText().toString());
        waitFor(() -> document(1).getInt("Hit") == hit + 1);
        detail.findViewById(R.id.bottom_bar_comment_btn).performClick();
        idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("commentCreateDialog"));
        detail.findViewById(R.id.bottom_bar_comment_list_btn).performClick();
        Intent comments = nextStarted(detail);
        assertEquals(CommentListGen.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("table_id", 0));
        assertEquals(1, comments.getIntExtra("table_type", 0));
        // Counts user 1's favourites first, so the test checks for one more and not for a fixed
        // total.
        int before = favourites(1).length();
        detail.findViewById(R.id.bottom_bar_favorite_btn).performClick();
        waitFor(() -> favourites(1).length() == before + 1);
        JSONObject fav = favourites(1).getJSONObject(0);
        assertEquals(1, fav.getInt("TableId"));
        assertEquals(1, fav.getInt("TableType"));
    }

    private void follow(ReconstitutionTopNewsDailyIndexFragment col, int button) {
        // Taps row 25's attention icon. The dialog must show the confirmation message and close
        // after whichever button is pressed.
        row(list(col), 25).findViewById(R.id.iv_attention).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认加入收藏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    static JSONArray favourites(int userId) throws Exception {
        return new JSONArray(cms("mod=user_favorite&a=list_of_user&site_id=1&user_id=" + userId));
    }

    private JSONObject document(int id) throws Exception {
        return new JSONObject(cms("mod=document_news&a=one&site_id=1&document_news_id=" + id));
    }

    private ReconstitutionTopNewsDailyIndexFragment firstColumn() {
        NewsFragment news = openNews();
        ReconstitutionTopNewsDailyIndexFragment col = (ReconstitutionTopNewsDailyIndexFragment) news.fragments.get(0);
        waitFor(() -> rows(col) == 30);
        return col;
    }

    private NewsFragment openNews() {
        controller = Robolectric.buildActivity(DefaultGen.class).setup();
        home = controller.get();
        NewsFragment news = news(home);
        waitFor(() -> news.fragments != null);
        idle();
        return news;
    }

    private static void loadMore(ReconstitutionTopNewsDailyIndexFragment col) {
        RecyclerView list = list(col);
        // Jumps near the end first so the scroll does not walk the whole list. It then scrolls in
        // steps of 5000 until the bottom is reached, which starts the load-more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 3);
        idle();
        do {
            list.scrollBy(0, 5000);
        } while (list.canScrollVertically(1));
        idle();
    }

    private static void pullDown(ReconstitutionTopNewsDailyIndexFragment col) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(col.rootView.findViewById(R.id.swipeToLoadLayout))).onRefresh();
    }

    private static void assertWeb(Intent intent, String url) {
        assertEquals(OutWebViewGen.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static NewsFragment news(DefaultGen home) {
        return (NewsFragment) home.getSupportFragmentManager().findFragmentByTag("defaultFragments0");
    }

    static List<String> titles(NewsFragment news) {
        TabLayout tabs = news.rootView.findViewById(R.id.tl_news_fragment_index);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    static RecyclerView list(ReconstitutionTopNewsDailyIndexFragment col) {
        return col.rootView.findViewById(R.id.swipe_target);
    }

    static int rows(ReconstitutionTopNewsDailyIndexFragment col) {
        // Returns -1 while the column has no root view or its list has no adapter, so waits on a
        // row count stay false until then.
        return col.rootView == null || list(col).getAdapter() == null ? -1 : list(col).getAdapter().getItemCount();
    }

    /** The view of a list row, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows that are
        // not laid out, and itemView would then throw.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        // Runs main-looper tasks that fall due within the next 100 ms of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The stand-in's JSON reply to default.php?{query}. */
    static String cms(String query) throws Exception {
        try (InputStream in = new URL(SITE + "default.php?" + query).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Reads until read returns -1 at the end of the stream. It never returns 0 here,
            // because the buffer is not empty.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** Stores the user the stand-in logs in with account/pass, as UserLoginGen does. */
    static void storeUser(Context ctx, String account, String pass) throws Exception {
        User u = new User();
        // Unlike LiveTest.login, this logs in with the given account and password and saves the
        // user exactly as the server returned it.
        u.ParseJsonForOne(cms("mod=user&a=login&site_id=1&user_account=" + account + "&user_pass=" + pass));
        UserData.SaveUserToSharedPreferences(ctx, u);
    }
}
