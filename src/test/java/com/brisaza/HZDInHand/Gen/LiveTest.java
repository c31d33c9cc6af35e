package com.brisaza.HZDInHand.Gen;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.Comment.CommentCreateDialog;
import com.brisaza.HZDInHand.Gen.Comment.CommentListGen;
import com.brisaza.HZDInHand.Gen.Live.LiveDetailGen;
import com.brisaza.HZDInHand.Gen.Live.LiveFragment;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.Plugins.Refresh.SwipeToLoadLayout;
import com.brisaza.HZDInHand.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.util.Scanner;

import cmsstub.CmsServer;

import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends AppTestBase {

    /** The stand-in's JSON reply to default.php?query. */
    static String get(String query) throws Exception {
        // The \A delimiter makes Scanner return the whole stream as one token. An empty body would
        // make next() throw NoSuchElementException.
        try (InputStream in = new URL("http://127.0.0.1:18765/default.php?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Stores seed user 1 (with the given password) as the logged-in user. */
    static void login(Context c, String pass) throws Exception {
        User u = new User();
        // The login query always uses account test with password 123456, whatever pass is. pass
        // only replaces the password on the parsed user before it is saved.
        u.ParseJsonForOne(get("mod=user&a=login&site_id=1&user_account=test&user_pass=123456"));
        u.setUserPass(pass);
        UserData.SaveUserToSharedPreferences(c, u);
    }

    static int agreeCount(int id) throws Exception {
        // Reads the document's AgreeCount as the server currently has it, so a like can be checked
        // on the server and not just on screen.
        return new JSONObject(get("mod=document_news&a=one&document_news_id=" + id)).getInt("AgreeCount");
    }

    /**
     * Set by liveTab or directly in a test. live() and row() read through it, so one of those must
     * run first.
     */
    private DefaultGen home;

    private LiveFragment liveTab() {
        home = start(DefaultGen.class);
        // the news tab must have built its pages before the user leaves it
        waitFor(() -> ((AppApplication) home.getApplication()).getAmpClientColumnCollections() != null);
        home.findViewById(R.id.bottom_tab_live).performClick();
        // Waits until the live fragment exists, its first page has a view and an adapter, and row
        // 0 is laid out, so row(0) is not null for callers.
        waitFor(() -> live() != null && list(live().fragments.get(0)) != null
                && list(live().fragments.get(0)).getAdapter() != null && row(0) != null);
        return live();
    }

    private LiveFragment live() {
        // The live tab's fragment is tagged defaultFragments2, while NewsTest finds the news tab
        // under defaultFragments0.
        return (LiveFragment) home.getSupportFragmentManager().findFragmentByTag("defaultFragments2");
    }

    private RecyclerView list(Fragment page) {
        // Returns null while the page has no view yet, so waitFor conditions can call it before
        // the page is built.
        return page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    private View row(int position) {
        // Looks only at page 0. It returns null when the position is not laid out, because then
        // there is no view holder.
        RecyclerView.ViewHolder h = list(live().fragments.get(0)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void liveTabListsBothChannelsAndOpensRows() throws Exception {
        LiveFragment live = liveTab();
        TabLayout tabs = live.getView().findViewById(R.id.tl_live_fragment_index);
        assertEquals(2, tabs.getTabCount());
        assertEquals("直播回放", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_header)).getText());
        assertEquals("影像校园", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_header)).getText());
        assertEquals(4, list(live.fragments.get(0)).getAdapter().getItemCount());
        // The second channel's page builds its list later than the first, so the test waits for
        // its view and adapter before counting its 3 rows.
        waitFor(() -> list(live.fragments.get(1)) != null && list(live.fragments.get(1)).getAdapter() != null);
        assertEquals(3, list(live.fragments.get(1)).getAdapter().getItemCount());
        // rows are newest first: 44 (DirectUrl) then 43
        assertEquals("校庆晚会直播", text(row(0), R.id.tv_live_list_content));
        row(0).performClick();
        Intent web = nextStarted(home);
        assertEquals(OutWebViewGen.class.getName(), web.getComponent().getClassName());
        // Row 0 (id 44) has a direct URL, so it opens OutWebViewGen with that page. Row 1 (id 43)
        // opens LiveDetailGen with tableId 43.
        assertEquals("http://127.0.0.1:18765/h/6/20201004/44.html", web.getStringExtra("url"));
        row(1).performClick();
        Intent detail = nextStarted(home);
        assertEquals(LiveDetailGen.class.getName(), detail.getComponent().getClassName());
        assertEquals(43, detail.getIntExtra("tableId", 0));

        // load more asks for page 2 (empty); pull down reloads page 1 with the stand-in's new values
        RecyclerView rv = list(live.fragments.get(0));
        SwipeToLoadLayout swipe = live.fragments.get(0).getView().findViewById(R.id.swipeToLoadLayout);
        // Scrolling far past the end starts a load-more. The count stays at 4 because page 2 is
        // empty.
        rv.scrollBy(0, 100000);
        assertTrue(swipe.isLoadingMore());
        settle();
        assertEquals(4, rv.getAdapter().getItemCount());
        get("mod=document_news&a=add_agree&document_news_id=43");
        rv.scrollBy(0, -100000);
        pullDown(swipe);
        waitFor(() -> row(1) != null && "2".equals(text(row(1), R.id.tv_live_like)));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void livePageAndDetailCommentsTakeAPullAfterAFailedFirstLoad() throws Exception {
        home = start(DefaultGen.class);
        waitFor(() -> ((AppApplication) home.getApplication()).getAmpClientColumnCollections() != null);
        // The server stops after the home columns have loaded, so only the live list and the
        // detail comments fail. It restarts on the same port before the pulls.
        server.stop();
        home.findViewById(R.id.bottom_tab_live).performClick();
        LiveDetailGen d = detail(41);
        settle();
        server = CmsServer.start(18765);
        pullDown(live().fragments.get(0).getView().findViewById(R.id.swipeToLoadLayout));
        waitFor(() -> list(live().fragments.get(0)).getAdapter() != null
                && list(live().fragments.get(0)).getAdapter().getItemCount() == 4);
        pullDown(d.findViewById(R.id.swipeToLoadLayout));
        RecyclerView comments = d.findViewById(R.id.swipe_target);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 3);
    }

    /** The pull gesture's end: Robolectric does not run the spinner animation that calls the listener. */
    private void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // mListener is a private field of the support library's SwipeRefreshLayout. If that field
        // were renamed, getDeclaredField would throw NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    @Test
    public void likeCountsOnceAndIsRecorded() throws Exception {
        liveTab();
        View like = row(1).findViewById(R.id.iv_live_like);
        // The first tap shows 2 at once and records the like both locally
        // (isExistDocumentNewsAgreeHit) and on the server. A second tap changes neither.
        like.performClick();
        assertEquals("2", text(row(1), R.id.tv_live_like));
        waitFor(() -> home.isExistDocumentNewsAgreeHit(43));
        assertEquals(2, agreeCount(43));
        like.performClick();
        settle();
        assertEquals("2", text(row(1), R.id.tv_live_like));
        assertEquals(2, agreeCount(43));
    }

    @Test
    public void commentIconOpensTheDialogAndStoresTheComment() throws Exception {
        liveTab();
        login(home, "123456");
        row(1).findViewById(R.id.iv_recommend_comment).performClick();
        settle();
        CommentCreateDialog dialog = (CommentCreateDialog) home.getSupportFragmentManager().findFragmentByTag("commentCreateDialog");
        assertEquals(43, dialog.getArguments().getInt("table_id"));
        // Live items use table_type 7, while news documents use 1 (see NewsTest).
        assertEquals(7, dialog.getArguments().getInt("table_type"));
        ((TextView) dialog.getDialog().findViewById(R.id.txtCommentContent)).setText("精彩的直播");
        dialog.getDialog().findViewById(R.id.btnCommentCreate).performClick();
        waitFor(() -> "提交成功".equals(lastToast()));
        Intent i = new Intent().putExtra("table_id", 43).putExtra("table_type", 7).putExtra("comment_type", 1);
        CommentListGen comments = start(CommentListGen.class, i);
        ListView lv = comments.findViewById(R.id.comment_list_view);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void shareIconShowsTheShareSheetWithTheLink() {
        liveTab();
        row(1).findViewById(R.id.iv_live_share).performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The share text is the item's title, a newline, then its html page URL.
        assertEquals("秋季运动会开幕式直播\nhttp://127.0.0.1:18765/h/6/20201003/43.html", message);
    }

    private LiveDetailGen detail(int id) {
        return start(LiveDetailGen.class, new Intent().putExtra("tableId", id));
    }

    @Test
    public void detailShowsVideoCommentsAndBottomBar() throws Exception {
        LiveDetailGen d = detail(41);
        waitFor(() -> d.findViewById(R.id.bottom_bar_comment_list_btn) != null);
        assertEquals("开学典礼直播回放", ((TextView) d.findViewById(R.id.small_detail_title)).getText());
        assertEquals("http://127.0.0.1:18765/upload/video/1.mp4", ((IjkVideoView) d.findViewById(R.id.player)).getUrl());
        RecyclerView comments = d.findViewById(R.id.swipe_target);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(3, comments.getAdapter().getItemCount());
        // Opening detail 41 records a view, and the server's Hit for 41 is expected to reach 38.
        waitFor(() -> new JSONObject(get("mod=document_news&a=one&document_news_id=41")).getInt("Hit") == 38);

        d.findViewById(R.id.bottom_bar_comment_list_btn).performClick();
        Intent list = nextStarted(d);
        assertEquals(CommentListGen.class.getName(), list.getComponent().getClassName());
        assertEquals(41, list.getIntExtra("table_id", 0));
        assertEquals(7, list.getIntExtra("table_type", 0));
        assertEquals(1, list.getIntExtra("comment_type", 0));
        d.findViewById(R.id.bottom_bar_share_btn).performClick();
        assertEquals("开学典礼直播回放\nhttp://127.0.0.1:18765/h/6/20201001/41.html",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void detailFavouriteNeedsUserAndIsStoredOnce() throws Exception {
        LiveDetailGen d = detail(42);
        waitFor(() -> d.findViewById(R.id.bottom_bar_favorite_btn) != null);
        d.findViewById(R.id.bottom_bar_favorite_btn).performClick();
        // With no stored user the favourite button opens login. After login, the first tap stores
        // the favourite and the second shows the already-saved toast.
        assertEquals(UserLoginGen.class.getName(), nextStarted(d).getComponent().getClassName());
        login(d, "123456");
        d.findViewById(R.id.bottom_bar_favorite_btn).performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        // The user's first favourite on the server must be document 42.
        assertEquals(42, new JSONArray(get("mod=user_favorite&a=list_of_user&user_id=1")).getJSONObject(0).getInt("TableId"));
        d.findViewById(R.id.bottom_bar_favorite_btn).performClick();
        waitFor(() -> "已经收藏过了".equals(lastToast()));
    }

    @Test
    public void detailWithoutIdHasNoBottomBar() {
        // With id 0 the detail shows its empty message, adds no bottom bar and gives the player no
        // URL.
        LiveDetailGen d = detail(0);
        waitFor(() -> d.findViewById(R.id.content_list_empty_message).getVisibility() == View.VISIBLE);
        settle();
        assertNull(d.findViewById(R.id.bottom_bar_comment_btn));
        assertNull(((IjkVideoView) d.findViewById(R.id.player)).getUrl());
    }
}
