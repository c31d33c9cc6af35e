/*
 * Robolectric tests of the DefaultGen home screen. Bottom tabs swap fragments into frame_container
 * under tags "defaultFragments0" to "defaultFragments5", with 4 for the centre assistant. Other
 * tests cover back-key handling, the two-step permission chain before the assistant opens, spoken
 * replies and their playback, routing of a GeTui push payload to a detail screen, and rebuilding
 * the news column pages after the top-bar columns change. home and push build the activity through
 * a controller kept in a field so tests can pause and resume it.
 */
package com.brisaza.HZDInHand.Gen;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsFragment;
import com.brisaza.HZDInHand.Gen.DefaultPages.UserCenterFragment;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.IntelligentSpeech.IntelligentSpeechMediaPlayerFragment;
import com.brisaza.HZDInHand.Gen.Live.LiveFragment;
import com.brisaza.HZDInHand.Gen.Newspaper.NewspaperArticleDetailGen;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.event.Pause;
import com.brisaza.HZDInHand.util.SprfUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnCollections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DefaultGenTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can drive pause and resume on the same activity.
     */
    private ActivityController<DefaultGen> controller;
    private DefaultGen home;

    @Test
    public void eachBottomTabShowsItsFragment() {
        home();
        // News is the first tab shown, and its top-bar buttons are checked as they appear.
        assertTrue(shown("defaultFragments0") instanceof NewsFragment);
        assertShownTopBarButtonsAnswer(home.getWindow().getDecorView());
        click(R.id.bottom_tab_portal);
        // The portal tab gets a web fragment with the configured portal URL in its arguments.
        assertEquals("http://wx.portal.example/?s_id=270", shown("defaultFragments1").getArguments().getString("url"));
        assertTrue(shown("defaultFragments1") instanceof OutWebViewFragment);
        click(R.id.bottom_tab_live);
        assertTrue(shown("defaultFragments2") instanceof LiveFragment);
        assertShownTopBarButtonsAnswer(home.getWindow().getDecorView());
        click(R.id.bottom_tab_service);
        // The service tab gets a default web-view fragment named 服务.
        assertEquals("服务", shown("defaultFragments3").getArguments().getString("name"));
        assertTrue(shown("defaultFragments3") instanceof OutDeflutWebViewFragment);
        assertShownTopBarButtonsAnswer(home.getWindow().getDecorView());
        click(R.id.bottom_tab_mine);
        assertTrue(shown("defaultFragments5") instanceof UserCenterFragment);
        assertShownTopBarButtonsAnswer(home.getWindow().getDecorView());
        click(R.id.bottom_tab_news);
        // Returning to news shows a NewsFragment under tag 0 again.
        assertTrue(shown("defaultFragments0") instanceof NewsFragment);
    }

    @Test
    public void backReturnsToTheNewsTabAndThereAsksForASecondPress() {
        home();
        click(R.id.bottom_tab_live);
        // On another tab, back switches to news without any toast.
        back();
        assertTrue(shown("defaultFragments0") instanceof NewsFragment);
        assertNull(lastToast());
        // On the news tab the first back press only asks for a second press and leaves the
        // activity running.
        back();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(home.isFinishing());
        // after the 2 s window a press only asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        back();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void centreButtonAsksForPermissionsOneAtATime() {
        home();
        click(R.id.bottom_tab_mine);
        click(R.id.bottom_tab_center);
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Code 105 asks for RECORD_AUDIO alone; a denial leaves the assistant unopened.
        assertEquals(105, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        answer(105, PackageManager.PERMISSION_DENIED);
        // A result with no grant entries also leaves the assistant closed.
        home.onRequestPermissionsResult(105, new String[]{Manifest.permission.RECORD_AUDIO}, new int[0]);
        assertNull(fragments().findFragmentByTag("defaultFragments4"));
        // The permission is granted to the app and then reported, so both the check and the result
        // agree.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answer(105, PackageManager.PERMISSION_GRANTED);
        // Once audio is granted the next request, code 106, follows; the grant at 834 shows it is
        // for READ_PHONE_STATE.
        assertEquals(106, shadowOf(home).getLastRequestedPermission().requestCode);
        answer(106, PackageManager.PERMISSION_DENIED);
        assertNull(fragments().findFragmentByTag("defaultFragments4"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(106, PackageManager.PERMISSION_GRANTED);
        // Only after both grants does the assistant fragment appear under tag 4.
        assertTrue(shown("defaultFragments4") instanceof IntelligentSpeechMediaPlayerFragment);
    }

    @Test
    public void assistantAnswersInTheChosenVoiceAndTheCentreButtonClearsIt() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 3000 ms duration so players can prepare and start, and each
        // created player is collected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The stored "voice" preference selects which recording the reply plays.
        SprfUtil.setString(app, "voice", "xiaomeng");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        home();
        click(R.id.bottom_tab_center);
        IntelligentSpeechMediaPlayerFragment assistant = (IntelligentSpeechMediaPlayerFragment) shown("defaultFragments4");
        // The recognised text is delivered straight to the fragment as if speech had been heard.
        assistant.onSpeechResult("天气");
        TextView question = text(R.id.question_txt);
        TextView reply = text(R.id.reply_txt);
        assertEquals("天气", question.getText().toString());
        // The reply is ready once exactly one player has started.
        waitFor(() -> players.size() == 1 && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("今天晴，气温18到26度，适合出行。", reply.getText().toString());
        String url = app.getString(R.string.config_site_url) + "upload/speech/1_female.wav";
        // With "xiaomeng" chosen, the player's source is the female recording under the site URL.
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        // A Pause event on the EventBus ends the player.
        EventBus.getDefault().post(new Pause());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        click(R.id.bottom_tab_center);
        assertEquals("", question.getText().toString());
        assertEquals("", reply.getText().toString());
        // A second centre press clears both texts but keeps the same fragment instance.
        assertTrue(assistant == shown("defaultFragments4"));
    }

    @Test
    public void pushPayloadOpensItsScreenOnce() {
        // Table type 1 opens DocumentNewsDetailGen with the payload's table_id as tableId.
        Intent opened = push("{\"table_type\":1,\"table_id\":3,\"title\":\"t\",\"alert\":\"a\"}");
        assertEquals(DocumentNewsDetailGen.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("tableId", 0));
        controller.pause().resume();
        // Pause and resume do not open the push target again.
        assertNull(nextStarted(home));
        // Table type 2 with an empty web_url opens nothing; with a URL it opens OutWebViewGen
        // named after the payload title.
        assertNull(push("{\"table_type\":2,\"table_id\":3,\"web_url\":\"\",\"title\":\"t\"}"));
        opened = push("{\"table_type\":2,\"web_url\":\"http://127.0.0.1:18765/h/1/20201001/1.html\",\"title\":\"专题\"}");
        assertEquals(OutWebViewGen.class.getName(), opened.getComponent().getClassName());
        assertEquals("专题", opened.getStringExtra("name"));
        // Table type 15 opens the newspaper article detail with the payload's table_id.
        opened = push("{\"table_type\":15,\"table_id\":7}");
        assertEquals(NewspaperArticleDetailGen.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("tableId", 0));
    }

    @Test
    public void changedColumnsRebuildTheNewsPagesOnResume() {
        ViewPager pager = home();
        // The default column list gives 3 news pages.
        assertEquals(3, pager.getAdapter().getCount());
        AppApplication application = (AppApplication) app;
        ClientColumnCollections two = new ClientColumnCollections();
        // Keeps the first two columns and raises the changed flag, which the next resume should
        // act on.
        two.addAll(application.getTopBarClientColumnCollections().subList(0, 2));
        application.setTopBarClientColumnCollections(two);
        application.setIsTopBarColumnChanged(true);
        controller.pause().resume();
        // Resume clears the flag and rebuilds both the pager and its TabLayout with 2 entries.
        assertFalse(application.getIsTopBarColumnChanged());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tl_news_fragment_index)).getTabCount());
        // news tab not showing: the flag is still cleared
        click(R.id.bottom_tab_live);
        application.setIsTopBarColumnChanged(true);
        controller.pause().resume();
        assertFalse(application.getIsTopBarColumnChanged());
    }

    /** Starts the home screen and lets the news tab build its column pages. */
    private ViewPager home() {
        controller = Robolectric.buildActivity(DefaultGen.class).setup();
        home = controller.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.content_view_pager);
        // The news tab builds its pager only after its columns load, so the adapter is waited for.
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    private Intent push(String json) {
        // Each call builds a new home activity with the payload under "GeTuiPushData" and returns
        // the first activity it started, or null.
        Intent intent = new Intent(app, DefaultGen.class).putExtra("GeTuiPushData", json);
        controller = Robolectric.buildActivity(DefaultGen.class, intent).setup();
        home = controller.get();
        return nextStarted(home);
    }

    private FragmentManager fragments() {
        return home.getSupportFragmentManager();
    }

    /** The fragment in the home container, which must carry the tag. */
    private Fragment shown(String tag) {
        Fragment fragment = fragments().findFragmentById(R.id.frame_container);
        // Both lookups must give the same fragment, so the container content and the tag are
        // checked together.
        assertTrue(fragment != null && fragment == fragments().findFragmentByTag(tag));
        return fragment;
    }

    /** Each DefaultTopBar button shown does something when tapped. */
    private static void assertShownTopBarButtonsAnswer(View view) {
        int id = view.getId();
        // Hidden buttons are skipped; only a shown left or right top-bar button must have a click
        // listener.
        if (view.isShown() && (id == R.id.left_btn || id == R.id.right_btn_1 || id == R.id.right_btn_2)) {
            assertTrue(view.hasOnClickListeners());
        }
        // Walks the whole view tree depth-first from the given view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertShownTopBarButtonsAnswer(((ViewGroup) view).getChildAt(i));
        }
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private TextView text(int id) {
        return (TextView) home.findViewById(id);
    }

    private void back() {
        // Only the key-down event is sent; the assertions rely on that alone.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void answer(int code, int result) {
        // The permission names are placeholders, as only the request code and the grant result are
        // checked here.
        home.onRequestPermissionsResult(code, new String[]{""}, new int[]{result});
    }
}
