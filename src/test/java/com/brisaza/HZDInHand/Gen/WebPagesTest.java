/*
 * Robolectric tests that open the three web pages of DefaultGen (the third tab of the news
 * fragment, the portal bottom tab and the service bottom tab) and check that each WebView's last
 * loaded URL carries device_id and device_id_md5 parameters. They then press each page's toolbar
 * buttons and pass links and a load error through the WebView's client. openTab and web find the
 * WebView, assertWithDeviceParams checks its URL, and followLinks checks the link handling that
 * all three pages share. The home field holds the activity under test so that followLinks can read
 * the intents it starts. DeviceInfoHelper is set up before each test and reset after it, so no
 * test sees another test's singleton.
 */
package com.brisaza.HZDInHand.Gen;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsFragment;
import com.brisaza.HZDInHand.Gen.Search.SearchListGen;
import com.brisaza.HZDInHand.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import sense.support.v1.Tools.DeviceInfoHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestBase {
    /**
     * The app's page URLs and intercepted requests are expected to start with this base; its port
     * is the one HostRunner starts CmsServer on.
     */
    private static final String SITE = "http://127.0.0.1:18765/";
    private DefaultGen home;

    @Before
    public void initDeviceInfo() {
        // as StartGen does at launch
        DeviceInfoHelper.getInstance().init(RuntimeEnvironment.getApplication(), "DEVICE_INFO_SECRET_1", "DEVICE_INFO_SECRET_2");
    }

    @After
    public void dropDeviceInfo() throws Exception {
        // Setting the private static field instance back to null lets each test's init start from
        // an empty singleton; if that field is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in teardown.
        Field instance = DeviceInfoHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void h5ColumnLoadsWithDeviceParamsReloadsServesOnlyFontAssetsAndFollowsLinks() {
        home = start(DefaultGen.class);
        NewsFragment news = NewsTest.news(home);
        // The news fragment fills its fragments list asynchronously, so the tab at index 2 can be
        // selected only once that list exists.
        waitFor(() -> news.fragments != null);
        ((TabLayout) news.rootView.findViewById(R.id.tl_news_fragment_index)).getTabAt(2).select();
        NewsTest.idle();
        // Index 2 matches the tab selected above, the third one.
        WebView web = web(news.fragments.get(2));
        // The prefix ends in "?" because the device parameters are appended as the query, as in
        // ".../1.html?device_id=...&device_id_md5=...".
        assertWithDeviceParams(web, SITE + "h/1/20201001/1.html?");
        // The top bar's first right button must reload the page exactly once and clear the
        // WebView's cache.
        news.topBarLayout.findViewById(R.id.right_btn_1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(shadowOf(web).wasClearCacheCalled());
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse font = client.shouldInterceptRequest(web, SITE + "**injection**/fonts/SourceHanSerifSC-Medium.otf");
        assertEquals("application/x-font-ttf", font.getMimeType());
        // A path that climbs out of the fonts folder with ".." gives null, which leaves the
        // request to the WebView.
        assertNull(client.shouldInterceptRequest(web, SITE + "**injection**/fonts/../x"));
        // With false, the mixed-content and xcx: checks are skipped for this column.
        followLinks(web, false);
    }

    @Test
    public void portalTabLoadsWithDeviceParamsRefreshesSharesAndFollowsLinks() {
        WebView web = openTab(R.id.bottom_tab_portal, "defaultFragments1");
        assertWithDeviceParams(web, "http://wx.portal.example/?s_id=270&");
        home.findViewById(R.id.web_page_refresh_btn).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The share dialog's message is the title, a newline and the url, and both lack the
        // device_id parameters that the loaded url carries.
        home.findViewById(R.id.web_page_share_btn).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // under Robolectric the page title is the loaded url
        assertEquals("http://wx.portal.example/?s_id=270\nhttp://wx.portal.example/?s_id=270",
                shadowOf(share).getMessage().toString());
        followLinks(web, true);
    }

    @Test
    public void serviceTabLoadsTheServicePageOpensSearchAndFollowsLinks() {
        WebView web = openTab(R.id.bottom_tab_service, "defaultFragments3");
        assertWithDeviceParams(web, SITE + "default.php?mod=channel&channel_id=12&temp=service_index&");
        // The second right button must start the search screen; only the class of the started
        // intent is checked.
        home.findViewById(R.id.right_btn_2).performClick();
        assertEquals(SearchListGen.class.getName(), nextStarted(home).getComponent().getClassName());
        followLinks(web, true);
    }

    /**
     * This also sets home, which followLinks relies on; like the first test, it waits for the news
     * fragment's list before clicking the bottom tab.
     */
    private WebView openTab(int tab, String tag) {
        home = start(DefaultGen.class);
        waitFor(() -> NewsTest.news(home).fragments != null);
        home.findViewById(tab).performClick();
        NewsTest.idle();
        // The bottom tabs' fragments are found by tag, defaultFragments1 for the portal and
        // defaultFragments3 for the service page.
        return web(home.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static WebView web(Fragment page) {
        // getView is null until the fragment's view exists, which is why callers idle the looper
        // first.
        return page.getView().findViewById(R.id.web_details);
    }

    private static void assertWithDeviceParams(WebView web, String start) {
        String url = shadowOf(web).getLastLoadedUrl();
        // The url is the failure message; start must be followed directly by "device_id=", while
        // "&device_id_md5=" may come anywhere after it.
        assertTrue(url, url.startsWith(start + "device_id=") && url.contains("&device_id_md5="));
    }

    /** tel: opens the dialer, xcx: goes to WeChat (no screen here), any other link opens OutWebViewGen; a load error goes back. */
    private void followLinks(WebView web, boolean miniProgram) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the client handles the link itself and the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        if (miniProgram) {
            // Pages that take mini-program links must also allow mixed content in compatibility
            // mode.
            assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
            assertTrue(client.shouldOverrideUrlLoading(web, "xcx:open?original_id=gh_1&app_id=wx1&miniptogram_type=0"));
            // The xcx: link is consumed, yet no activity intent is recorded for it.
            assertNull(nextStarted(home));
        }
        String page = SITE + "h/1/20200911/1.html";
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        Intent out = nextStarted(home);
        assertEquals(OutWebViewGen.class.getName(), out.getComponent().getClassName());
        // The new screen receives the link unchanged, without device parameters.
        assertEquals(page, out.getStringExtra("url"));
        // Without canGoBack set, the error handler would have no page to return to and no goBack
        // would be counted.
        shadowOf(web).setCanGoBack(true);
        client.onReceivedError(web, -2, "down", page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The same error also shows a toast with this text.
        assertEquals("页面错误", lastToast());
    }
}
