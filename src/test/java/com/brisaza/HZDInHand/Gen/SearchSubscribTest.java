/*
 * Drives the search screen and the subscription screens against the local test server from
 * AppTestBase. Each test checks which screen and extras a row tap starts, and what the server
 * records after subscribe taps. Each test starts its activity through the base class, waits on
 * adapter state, taps rows through Robolectric's ListView shadow and reads the next started
 * intent. The subscription test also reads state on the application object. Its top-bar-changed
 * flag marks a processed tap, so the flag is cleared between taps.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.Search.SearchListGen;
import com.brisaza.HZDInHand.Gen.Subscrib.SubscribIndexGen;
import com.brisaza.HZDInHand.Gen.Subscrib.SubscribListGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.R;

import org.junit.Test;

import sense.support.v1.DataProvider.ClientColumn.ClientColumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchSubscribTest extends AppTestBase {

    @Test
    public void searchRecoversFromFailedLoads() throws Exception {
        // The factory passed to the base-class helper types a keyword and presses search, so each
        // attempt goes through a real query. The helper also gets the pull-refresh view id, the
        // list id and the expected row count of 4.
        assertListRecoversFromFailedLoads(() -> {
            SearchListGen search = start(SearchListGen.class);
            ((EditText) search.findViewById(R.id.search_key_txt)).setText("直播");
            search.findViewById(R.id.search_btn).performClick();
            return search;
        }, R.id.search_list_pull_refresh_view, R.id.search_list_view, 4);
    }

    @Test
    public void searchNeedsAKeywordAndOpensRowsAsTheColumnListDoes() {
        SearchListGen search = start(SearchListGen.class);
        ListView list = search.findViewById(R.id.search_list_view);
        // Pressing search with the keyword field empty only shows a toast. settle() then lets
        // pending work run, so the null adapter that follows shows no load was started.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键字", lastToast());
        settle();
        assertNull(list.getAdapter());
        ((EditText) search.findViewById(R.id.search_key_txt)).setText("直播");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 0 opens the web view with its URL. Row 1 opens the document detail screen with 43 as
        // tableId. Both branches of the row click are checked on one result set.
        shadowOf(list).performItemClick(0);
        Intent web = nextStarted(search);
        assertEquals(OutWebViewGen.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/h/6/20201004/44.html", web.getStringExtra("url"));
        shadowOf(list).performItemClick(1);
        Intent detail = nextStarted(search);
        assertEquals(DocumentNewsDetailGen.class.getName(), detail.getComponent().getClassName());
        assertEquals(43, detail.getIntExtra("tableId", 0));
        ((EditText) search.findViewById(R.id.search_key_txt)).setText("无此内容");
        search.findViewById(R.id.search_btn).performClick();
        View empty = search.findViewById(R.id.content_list_empty_message);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void subscriptionClassesOpenTheirColumnList() {
        SubscribIndexGen index = start(SubscribIndexGen.class);
        ListView list = index.findViewById(R.id.subscrib_index_list_view);
        // The class list arrives asynchronously, so the adapter is awaited before items are read.
        // Item 0 then maps to client_column_class_id 1 in the started intent.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("新闻资讯", list.getAdapter().getItem(0));
        assertEquals("校园生活", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(0);
        Intent columns = nextStarted(index);
        assertEquals(SubscribListGen.class.getName(), columns.getComponent().getClassName());
        assertEquals(1, columns.getIntExtra("client_column_class_id", 0));
    }

    @Test
    public void columnListNeedsAUserThenATapSubscribesAndASecondTapUnsubscribes() throws Exception {
        // The same intent, for class 1, is used for both the logged-out launch and the logged-in
        // launch.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubscribListGen.class)
                .putExtra("client_column_class_id", 1);
        // With no stored user, the list screen starts login and finishes itself.
        SubscribListGen noUser = start(SubscribListGen.class, intent);
        assertEquals(UserLoginGen.class.getName(), nextStarted(noUser).getComponent().getClassName());
        assertTrue(noUser.isFinishing());
        // After NewsTest.storeUser runs with the test account, the second launch gets past the
        // login check and loads 2 rows.
        NewsTest.storeUser(noUser, "test", "123456");
        SubscribListGen columns = start(SubscribListGen.class, intent);
        ListView list = columns.findViewById(R.id.subscrib_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        AppApplication app = (AppApplication) columns.getApplication();
        // subscribed asks the server directly, so these checks read the server's record rather
        // than the screen's state.
        assertFalse(subscribed(11));
        shadowOf(list).performItemClick(0);
        // The tap completes asynchronously, and the application's top-bar-changed flag is the
        // signal waited on. The flag is reset before the second tap, so the second wait cannot
        // pass on the first tap's flag.
        waitFor(app::getIsTopBarColumnChanged);
        assertTrue(subscribed(11));
        assertTrue(onHome(app, "科技"));
        app.setIsTopBarColumnChanged(false);
        shadowOf(list).performItemClick(0);
        waitFor(app::getIsTopBarColumnChanged);
        assertFalse(subscribed(11));
        assertFalse(onHome(app, "科技"));
        // Column 12 is still subscribed after column 11 is removed, so the second tap removed only
        // the tapped column.
        assertTrue(subscribed(12));
    }

    /** Whether the column set the home screen rebuilds from holds the column. */
    private static boolean onHome(AppApplication app, String name) {
        for (ClientColumn column : app.getTopBarClientColumnCollections()) {
            if (column.getClientColumnName().equals(name)) return true;
        }
        return false;
    }

    /**
     * Matches the id followed by a comma inside the JSON text, so id 11 does not match 110 or 111.
     * An id that ends an object with no comma after it would not match.
     */
    private static boolean subscribed(int columnId) throws Exception {
        return NewsTest.cms("mod=client_column&a=list_of_user&site_id=1&user_id=1").contains("\"ClientColumnId\":" + columnId + ",");
    }
}
