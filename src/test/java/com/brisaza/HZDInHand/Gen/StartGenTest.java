/*
 * Exercises the launch screen and the two ad screens it can hand off to, against the local test
 * server. freshProcessState resets state before each test, because LaunchManger's ad lists,
 * AppApplication.appSkin and the policy grant are process-wide and outlive a test. Most tests go
 * through launch(). It marks the policy as accepted, starts StartGen with frames paused and waits
 * for the ad reply when one is expected. It then runs the fade clock until StartGen finishes and
 * returns the last intent started. BOOT_FLAG in shared preferences decides whether that intent is
 * the boot picture or the flip pictures.
 */
package com.brisaza.HZDInHand.Gen;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.manager.LaunchManger;
import com.brisaza.HZDInHand.util.SprfUtil;
import com.mob.MobSDK;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartGenTest extends AppTestBase {
    /**
     * Preference key. A true value makes launch() wait for the flip-picture list instead of the
     * boot ad reply.
     */
    private static final String BOOT_FLAG = "is_ever_in_boot_pic104";
    /**
     * The same Application the screens use, so preferences written through it are the ones they
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcessState() {
        // The singleton's lists and the static skin outlive each test, so they are cleared here.
        // Otherwise a list loaded by an earlier test would satisfy the waits without a new reply.
        LaunchManger.getInstance().setBootAdContentCollections(null);
        LaunchManger.getInstance().setStartFlipSiteAdContentPicCollections(null);
        AppApplication.appSkin = 0;
        MobSDK.submitPolicyGrantResult(false, null);
    }

    @Test
    public void acceptingThePolicyStoresItAndLaunchesTheHomeScreen() {
        StartGen start = start(StartGen.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.common_dialog_check_box)).setChecked(true);
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        // Ticking the box and confirming stores show_dialog as 1, grants the policy to MobSDK and
        // closes the dialog.
        assertEquals(1, SprfUtil.getInt(start, "show_dialog", 0));
        assertTrue(MobSDK.isPolicyGranted());
        assertFalse(dialog.isShowing());
        // the first launch of the version fetches the boot ad (371) and sets the flag
        waitForAdList(false);
        assertEquals(3, LaunchManger.getInstance().getBootAdContentCollections().get(0).getSiteAdContentId());
    }

    @Test
    public void untickedOrRefusedPolicyStoresNothing() {
        StartGen start = start(StartGen.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming without the tick only shows a toast and keeps the dialog open. Refusing opens
        // a second notice dialog, and its confirm button closes it.
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        assertEquals("请阅读并勾选《用户隐私政策》,再确认！", lastToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.common_dialog_negtive).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) notice.findViewById(R.id.common_dialog_title)).getText().toString());
        notice.findViewById(R.id.common_dialog_positive).performClick();
        assertFalse(notice.isShowing());
        // settle() and then 10 ms of clock let any queued launch run, so a null next intent means
        // nothing was started.
        settle();
        assertEquals(0, SprfUtil.getInt(start, "show_dialog", 0));
        assertFalse(MobSDK.isPolicyGranted());
        idle(10);
        assertNull(nextStarted(start));
    }

    @Test
    public void laterLaunchOfTheVersionShowsTheStartFlipPictures() {
        // With the flag already set the launch counts as a later one. StartGen fetches the flip
        // pictures (two here) and leaves the boot ad list null.
        SprfUtil.setBoolean(app, BOOT_FLAG, true);
        assertEquals(StartFlipPicGen.class.getName(), launch().getComponent().getClassName());
        assertEquals(2, LaunchManger.getInstance().getStartFlipSiteAdContentPicCollections().size());
        assertNull(LaunchManger.getInstance().getBootAdContentCollections());
    }

    @Test
    public void failedAdFetchGoesHomeAndKeepsTheBootFlagOff() {
        // With the server stopped no ad reply arrives, so launch(false) skips the wait. StartGen
        // still goes home and the flag stays unset.
        server.stop();
        assertEquals(DefaultGen.class.getName(), launch(false).getComponent().getClassName());
        assertFalse(SprfUtil.getBoolean(app, BOOT_FLAG, false));
    }

    @Test
    public void serverSkinReachesTheAppAndTheTopBar() {
        // After the server is set with 2 as its last value, launching brings appSkin to 2. The
        // gray drawables are then stored under the top_bar and more preferences and picked up by a
        // newly started home screen.
        server.setClientApp(104, 0, 2);
        launch();
        waitFor(() -> AppApplication.appSkin == 2);
        assertEquals(R.drawable.default_top_bar_back_gray, SprfUtil.getInt(app, "top_bar", 0));
        assertEquals(R.drawable.nav_right_btn_gray, SprfUtil.getInt(app, "more", 0));
        DefaultGen home = start(DefaultGen.class);
        ImageView back = (ImageView) home.findViewById(R.id.iv_top_bar_back);
        assertEquals(R.drawable.default_top_bar_back_gray, shadowOf(back.getDrawable()).getCreatedFromResId());
        ImageView left = (ImageView) home.findViewById(R.id.left_btn);
        assertEquals(R.drawable.default_top_bar_left_btn_gray, shadowOf(left.getDrawable()).getCreatedFromResId());
        assertNewsTabSkin(home, R.drawable.tab_bar_background_gray, R.drawable.top_viewpaper_background_gray, R.drawable.nav_right_btn_gray);
        // The live tab is clicked only after the amp columns load, and the scroll bar keeps the
        // gray strip afterwards.
        waitFor(() -> ((AppApplication) app).getAmpClientColumnCollections() != null);
        home.findViewById(R.id.bottom_tab_live).performClick();
        assertEquals(R.drawable.tab_bar_background_gray, shadowOf(home.findViewById(R.id.scroll_bar).getBackground()).getCreatedFromResId());
        // Setting 0 and relaunching restores the default drawables on a fresh home screen, so the
        // skin follows the server each launch.
        server.setClientApp(104, 0, 0);
        launch();
        waitFor(() -> AppApplication.appSkin == 0);
        assertNewsTabSkin(start(DefaultGen.class), R.drawable.tab_bar_background, R.drawable.top_viewpaper_background, R.drawable.nav_right_btn);
    }

    /**
     * Compares the tab strip background, the pager background and the more-button image by the
     * resource each drawable was created from.
     */
    private static void assertNewsTabSkin(DefaultGen home, int tabStrip, int pager, int more) {
        assertEquals(tabStrip, shadowOf(home.findViewById(R.id.scroll_bar).getBackground()).getCreatedFromResId());
        assertEquals(pager, shadowOf(home.findViewById(R.id.content_view_pager).getBackground()).getCreatedFromResId());
        assertEquals(more, shadowOf(((ImageView) home.findViewById(R.id.nav_right_btn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startupStoresTheDeviceCodeAndTrimsTheLikeRecord() {
        // The device id is set before launch. StartGen is expected to copy it into the viadirial
        // preferences and return it from getDeviceCode.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // A like record of 205 ids is cut to its last 200. ids(0, 205) holds 1000 to 1204, and the
        // expected ids(5, 205) drops 1000 to 1004.
        SprfUtil.setString(app, "agree_hit_record", ids(0, 205, false));
        launch();
        assertEquals("a1b2c3d4", app.getSharedPreferences("viadirial", Context.MODE_PRIVATE).getString("viadirial", ""));
        assertEquals("a1b2c3d4", startGen.getDeviceCode());
        assertEquals(ids(5, 205, false), SprfUtil.getString(app, "agree_hit_record", ""));
        // a record of 200 entries is not rewritten (its trailing comma stays)
        SprfUtil.setString(app, "agree_hit_record", ids(0, 200, true));
        launch();
        assertEquals(ids(0, 200, true), SprfUtil.getString(app, "agree_hit_record", ""));
    }

    @Test
    public void bootPictureCountsDownHomeOrOpensTheTappedAdLink() {
        Intent boot = launch();
        assertEquals(StartBootPicGen.class.getName(), boot.getComponent().getClassName());
        StartBootPicGen pic = start(StartBootPicGen.class, boot);
        // The skip label reads 2 after 1 s of clock. The home screen starts, with no extras, once
        // 3 s have passed in all.
        idle(1000);
        assertEquals("跳过 2", ((TextView) pic.findViewById(R.id.boot_pic_skip_txt)).getText().toString());
        assertNull(nextStarted(pic));
        idle(2000);
        Intent home = nextStarted(pic);
        assertEquals(DefaultGen.class.getName(), home.getComponent().getClassName());
        assertNull(home.getExtras());
        assertTrue(pic.isFinishing());

        // A second boot screen from the same intent is tapped instead. The home intent carries the
        // ad's site id, content id and name, and the countdown must not start another screen
        // afterwards.
        pic = start(StartBootPicGen.class, boot);
        pic.findViewById(R.id.boot_pic_img).performClick();
        home = nextStarted(pic);
        assertEquals(1, home.getIntExtra("siteId", 0));
        assertEquals(3, home.getIntExtra("siteAdContentId", 0));
        assertEquals("校庆晚会直播预告", home.getStringExtra("name"));
        idle(3000);
        assertNull(nextStarted(pic));
        // DefaultGen opens the ad's DirectUrl; siteAdContentId 0 opens nothing
        DefaultGen gen = start(DefaultGen.class, home);
        Intent web = nextStarted(gen);
        assertEquals(OutWebViewGen.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.config_site_url) + "h/6/20201004/44.html", web.getStringExtra("url"));
        home.putExtra("siteAdContentId", 0);
        assertNull(nextStarted(start(DefaultGen.class, home)));
    }

    @Test
    public void flipPicturesEnterHomeFromTheLastPage() {
        SprfUtil.setBoolean(app, BOOT_FLAG, true);
        StartFlipPicGen flip = start(StartFlipPicGen.class, launch());
        View enter = flip.findViewById(R.id.flip_pic_enter_btn);
        // The enter button stays hidden until the last of the two pages is current.
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = (ViewPager) flip.findViewById(R.id.flip_pic_view_pager);
        // Tapping the first page starts a screen carrying that ad's content id 1.
        pager.getChildAt(0).performClick();
        Intent tapped = nextStarted(flip);
        assertEquals(1, tapped.getIntExtra("siteAdContentId", 0));
        // an ad without a DirectUrl opens nothing from DefaultGen
        assertNull(nextStarted(start(DefaultGen.class, tapped)));
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(DefaultGen.class.getName(), nextStarted(flip).getComponent().getClassName());
    }

    /**
     * Advances the main looper's clock by ms and runs each task due in that span. This is what
     * moves the countdown and the fade.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds comma-separated ids from 1000+from up to 1000+to-1. For example, ids(0, 3, false) is
     * "1000,1001,1002", and ids(0, 3, true) adds a trailing comma.
     */
    private static String ids(int from, int to, boolean trailingComma) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < to; i++) {
            b.append(i == from ? "" : ",").append(1000 + i);
        }
        return trailingComma ? b + "," : b.toString();
    }

    /**
     * Set by each launch(), so tests can read the StartGen it created, as the device-code test
     * does.
     */
    private StartGen startGen;

    /** Launches past the accepted policy and returns the screen StartGen opens. */
    private Intent launch() {
        return launch(true);
    }

    private Intent launch(boolean adsAnswer) {
        // Stores the policy as accepted so StartGen skips the dialog. BOOT_FLAG is read before the
        // start to know which ad list to wait for.
        SprfUtil.setInt(app, "show_dialog", 1);
        boolean flip = SprfUtil.getBoolean(app, BOOT_FLAG, false);
        // frames (and so the 2 s fade) move only with the clock that idle(ms) advances, not in setup()
        ShadowChoreographer.setPaused(true);
        startGen = start(StartGen.class);
        if (adsAnswer) {
            waitForAdList(flip);
        }
        // The fade clock runs only after the ad reply is in, so StartGen picks its next screen
        // with the reply in hand.
        Intent next = jumped(startGen);
        // The choreographer pause is global to Robolectric, so it is lifted before returning and
        // does not carry into later starts.
        ShadowChoreographer.setPaused(false);
        idle(20);
        return next;
    }

    /**
     * Kept as a field. When jumped finds no new intent, it returns the one recorded before.
     */
    private Intent started;

    /** Lets the ad reply arrive before the 2 s fade (clock time) ends, as on a device. */
    private void waitForAdList(final boolean flip) {
        // 20 ms of clock run first so the queued request is sent before the wait begins.
        idle(20);
        // the boot reply sets the flag in this app's prefs; a late reply of an earlier test cannot
        waitFor(() -> flip ? LaunchManger.getInstance().getStartFlipSiteAdContentPicCollections() != null
                : SprfUtil.getBoolean(app, BOOT_FLAG, false));
    }

    /** Runs the fade to its end and returns the last screen started, the one this StartGen opened. */
    private Intent jumped(final StartGen start) {
        // Runs at most 300 steps of 10 ms, 3 s of clock, and stops as soon as StartGen is
        // finishing.
        for (int i = 0; i < 300 && !start.isFinishing(); i++) {
            idle(10);
        }
        // Drains every started intent so the last one is returned. Earlier ones, such as one
        // started before StartGen finished, are discarded.
        for (Intent next = nextStarted(start); next != null; next = nextStarted(start)) {
            started = next;
        }
        return started;
    }
}
