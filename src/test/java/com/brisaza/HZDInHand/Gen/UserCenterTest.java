/*
 * Runs each user-centre check on both hosts that show it, the home screen's tab and the standalone
 * screen, by calling each entry of hosts first. Both open methods set act and root, which click,
 * shown and text then read. So a host must be opened before those helpers are used, and the most
 * recent open wins. Logged-in state comes from storeUser. It logs in against the local test server
 * and saves the returned user to shared preferences. The tests then check logout, the one-time
 * password, the announcer voice, cache clearing, web pages, the push switch and the column reload.
 */
package com.brisaza.HZDInHand.Gen;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsTopNavFactory;
import com.brisaza.HZDInHand.Gen.User.UserActivityListGen;
import com.brisaza.HZDInHand.Gen.User.UserCenterGen;
import com.brisaza.HZDInHand.Gen.User.UserCommentListGen;
import com.brisaza.HZDInHand.Gen.User.UserFavoriteListGen;
import com.brisaza.HZDInHand.Gen.User.UserForumPostListGen;
import com.brisaza.HZDInHand.Gen.User.UserForumTopicListGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.Gen.User.UserRegisterGen;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.util.SprfUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import sense.support.v1.DataProvider.ClientColumn.ClientColumnCollections;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.ACache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre: UserCenterFragment (home tab 5) and UserCenterGen (top bar's left button). */
public class UserCenterTest extends AppTestBase {
    /**
     * Kept so tests can pause and resume the home activity and look up its tab fragment.
     */
    private ActivityController<DefaultGen> home;
    private Activity act;
    private View root;

    private void openFragment() {
        home = Robolectric.buildActivity(DefaultGen.class).setup();
        act = home.get();
        waitFor(() -> app().getAmpClientColumnCollections() != null); // NewsFragment crashes if left before its columns load
        act.findViewById(R.id.bottom_tab_mine).performClick();
        // The tab fragment attaches asynchronously, so both the fragment and its view are awaited
        // before root is taken from it.
        waitFor(() -> fragment() != null && fragment().getView() != null);
        root = fragment().getView();
    }

    private Fragment fragment() {
        // FragmentManager returns null while no fragment with this tag is attached.
        return home.get().getSupportFragmentManager().findFragmentByTag("defaultFragments5");
    }

    private void openGen() {
        act = start(UserCenterGen.class);
        // The decor view is used as root, so lookups cover the whole window, just as the fragment
        // view does for the other host.
        root = act.getWindow().getDecorView();
    }

    /**
     * Each run replaces act and root, so checks after host.run() always read the host just opened.
     */
    private final Runnable[] hosts = {this::openFragment, this::openGen};

    private Intent click(int id) {
        // Clearing first means a null result can come only from this click starting nothing, not
        // from a leftover intent.
        shadowOf(act).clearNextStartedActivities();
        root.findViewById(id).performClick();
        return nextStarted(act);
    }

    private int shown(int id) {
        return root.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Logs in with the fixed test account over HTTP to get the server's user record. A non-null
     * nickName overrides the server's. An empty one makes the greeting fall back to another value,
     * as loginStateFollowsTheStoredUser shows.
     */
    static void storeUser(Context context, String nickName) {
        User u = new User();
        try (InputStream in = new URL("http://127.0.0.1:18765/default.php?mod=user&a=login&site_id=1&user_account=test&user_pass=123456").openStream()) {
            u.ParseJsonForOne(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any network or parse failure fails the test at once, before anything is saved.
            throw new AssertionError(e);
        }
        if (nickName != null) u.setNickName(nickName);
        UserData.SaveUserToSharedPreferences(context, u);
    }

    private AppApplication app() {
        return (AppApplication) act.getApplicationContext();
    }

    @Test
    public void loginStateFollowsTheStoredUser() {
        openFragment();
        assertEquals(View.VISIBLE, shown(R.id.user_info_layout));
        assertEquals(View.GONE, shown(R.id.btnGoLogout));
        assertEquals(View.GONE, shown(R.id.txtUserInfo));
        storeUser(act, null);
        // Pause and resume make the fragment read the stored user again.
        home.pause().resume();
        assertEquals("欢迎您,测试用户", text(R.id.txtUserInfo));
        assertEquals(View.VISIBLE, shown(R.id.btnGoLogout));
        assertEquals(View.GONE, shown(R.id.user_info_layout));
        // With an empty nickname the standalone screen's greeting shows another value from the
        // login reply.
        storeUser(act, "");
        openGen();
        assertEquals("欢迎您,13800000000", text(R.id.txtUserInfo));
        assertEquals(View.VISIBLE, shown(R.id.btnGoLogout));
    }

    @Test
    public void buttonsOpenTheirScreens() { // and DefaultTopBar's left button
        // ids and screens are parallel arrays. Only the first two, login and register, must carry
        // FLAG_ACTIVITY_CLEAR_TOP, which the i < 2 check expresses.
        int[] ids = {R.id.btnGoLog, R.id.btnLoginInUserRegister, R.id.btnGoPromoter, R.id.btnGoUserFavorite,
                R.id.btnGoUserComment, R.id.btnGoUserActivity, R.id.btnGoTopicPublish, R.id.btnGoTopicJoin};
        Class<?>[] screens = {UserLoginGen.class, UserRegisterGen.class, PromotionWebViewGen.class, UserFavoriteListGen.class,
                UserCommentListGen.class, UserActivityListGen.class, UserForumTopicListGen.class, UserForumPostListGen.class};
        for (Runnable host : hosts) {
            host.run();
            for (int i = 0; i < ids.length; i++) {
                Intent intent = click(ids[i]);
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
                assertEquals(i < 2, (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            }
        }
        // The top bar's left button is checked only on the home screen host.
        openFragment();
        assertEquals(UserCenterGen.class.getName(), click(R.id.left_btn).getComponent().getClassName());
    }

    @Test
    public void logoutDeletesTheUserAndShowsLoggedOutAfterTheColumnReload() {
        storeUser(RuntimeEnvironment.getApplication(), null);
        openFragment();
        // Logout deletes the user at once and flags the top bar columns as changed. The view
        // switches to logged out only after the column reload, hence the wait.
        click(R.id.btnGoLogout);
        assertNull(UserData.GetUserFromSharedPreferences(act));
        assertTrue(app().getIsTopBarColumnChanged());
        waitFor(() -> shown(R.id.btnGoLogout) == View.GONE);
        assertEquals(View.VISIBLE, shown(R.id.user_info_layout));
        // The reloaded top bar for a logged-out user holds 3 columns.
        assertEquals(3, app().getTopBarClientColumnCollections().size());
    }

    @Test
    public void logoutWithAFailedColumnReloadKeepsTheLoggedInView() { // error path
        storeUser(RuntimeEnvironment.getApplication(), null);
        openGen();
        // With the server stopped the column reload fails. The user is still deleted, but the
        // logged-in view stays.
        server.stop();
        click(R.id.btnGoLogout);
        settle();
        assertNull(UserData.GetUserFromSharedPreferences(act));
        assertEquals(View.VISIBLE, shown(R.id.btnGoLogout));
    }

    @Test
    public void oneTimePasswordIsShown() { // both DES keys
        for (Runnable host : hosts) {
            host.run();
            // The toast appears at once, and the six-digit password arrives asynchronously.
            click(R.id.get_one_time_password_btn);
            assertEquals("正在获取中...", lastToast());
            waitFor(() -> text(R.id.one_time_password_txt).matches("\\d{6}"));
        }
    }

    /**
     * Clicks a button of the newest alert dialog, then runs the main looper so the choice is
     * stored before the assert.
     */
    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void voiceChoiceIsStored() {
        openFragment();
        click(R.id.btnChangeAnnouncer);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("xiaowei", SprfUtil.getString(act, "voice", null));
        openGen();
        click(R.id.btnChangeAnnouncer);
        // Cancelling the dialog leaves the earlier choice in place.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("xiaowei", SprfUtil.getString(act, "voice", null));
        click(R.id.btnChangeAnnouncer);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("xiaomeng", SprfUtil.getString(act, "voice", null));
    }

    @Test
    public void clearCacheEmptiesTheACacheDirectories() {
        for (Runnable host : hosts) {
            host.run();
            // One entry in the CommentData cache makes one file in its directory, and clearing
            // must leave that directory empty.
            ACache.getInstance().get("CommentData").put("k", "v");
            File dir = new File(act.getCacheDir(), "ACache/CommentData");
            assertEquals(1, dir.list().length);
            click(R.id.btnGoClearCache);
            assertEquals(0, dir.list().length);
            assertEquals("缓存清理完毕", lastToast());
        }
    }

    @Test
    public void aboutServiceAndPrivacyOpenTheirPages() {
        int[] ids = {R.id.btnGoAboutUs, R.id.tv_service_protocol, R.id.tv_privacy_protocol};
        String[] names = {"关于我们", "服务协议", "隐私政策"};
        for (Runnable host : hosts) {
            host.run();
            assertEquals("关于我们(1.0.4)", text(R.id.btnGoAboutUs));
            for (int i = 0; i < 3; i++) {
                Intent intent = click(ids[i]);
                assertEquals(OutWebViewGen.class.getName(), intent.getComponent().getClassName());
                assertEquals(names[i], intent.getStringExtra("name"));
                // Pages 0, 1 and 2 map to files 65, 66 and 67 under the same path.
                assertEquals("http://127.0.0.1:18765/h/18/20200918/" + (65 + i) + ".html", intent.getStringExtra("url"));
            }
        }
    }

    @Test
    public void pushSwitchOpensNotificationSettingsAndShowsTheState() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start disabled, so the icon shows user_check. Enabling them and then
        // pausing and resuming switches it to user_checked, so the state is read again on resume.
        shadowOf(nm).setNotificationsEnabled(false);
        ActivityController<UserCenterGen> gen = Robolectric.buildActivity(UserCenterGen.class).setup();
        act = gen.get();
        root = act.getWindow().getDecorView();
        ImageView icon = root.findViewById(R.id.switch_push);
        assertEquals(R.drawable.user_check, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Intent intent = click(R.id.switch_push);
        // The click opens the system notification settings with this app's package as the extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(act.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
        shadowOf(nm).setNotificationsEnabled(true);
        gen.pause().resume();
        assertEquals(R.drawable.user_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void columnFactoryPublishesOnlyWithAListener() {
        storeUser(RuntimeEnvironment.getApplication(), null);
        openGen();
        AtomicInteger calls = new AtomicInteger();
        // With a null listener the load runs, but the app's top bar columns stay null.
        new NewsTopNavFactory((BaseGen) act, "", "").LoadTopClientColumnData(true, null);
        settle();
        assertNull(app().getTopBarClientColumnCollections());
        new NewsTopNavFactory((BaseGen) act, "", "").LoadTopClientColumnData(true, calls::incrementAndGet);
        waitFor(() -> calls.get() == 1);
        ClientColumnCollections columns = app().getTopBarClientColumnCollections();
        // With a listener the columns are published once, with 4 entries, the fourth being column
        // 12 for the stored user.
        assertEquals(4, columns.size());
        assertEquals(12, columns.get(3).getClientColumnId());
        server.stop();
        // A failed load, here with the server stopped, does not call the listener, so calls stays
        // 1.
        new NewsTopNavFactory((BaseGen) act, "", "").LoadTopClientColumnData(false, calls::incrementAndGet);
        settle();
        assertEquals(1, calls.get());
    }
}
