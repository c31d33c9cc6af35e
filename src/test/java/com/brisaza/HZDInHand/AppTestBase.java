package com.brisaza.HZDInHand;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cmsstub.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared frame of the tests: a fresh CMS stand-in on the port config_site_url names for each test,
 * and waits that let the app's background requests answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
    protected CmsServer server;

    @Before
    public void startServer() {
        server = CmsServer.start(18765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets requests in flight answer and the looper drain, for a while. */
    protected void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Opens a pull-to-refresh list while the stand-in is down. The progress must be gone, a pull
     * down must then list the rows, and after a failed pull-up the next pull must run again.
     */
    protected Activity assertListRecoversFromFailedLoads(Callable<Activity> open, int pullId, int listId, int rows) throws Exception {
        server.stop();
        Activity screen = open.call();
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.frame_progress_layout).getVisibility());
        server = CmsServer.start(18765);
        PullToRefreshView pull = screen.findViewById(pullId);
        ListView list = screen.findViewById(listId);
        drag(pull, 200);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        server.stop();
        drag(pull, -200);
        settle();
        server = CmsServer.start(18765);
        drag(pull, 200);
        assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility());
        settle();
        return screen;
    }

    /** A drag over the view by dy (down when positive) and release, as the user pulls. */
    protected static void drag(View v, int dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300 - dy / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 300 + dy / 2f, 0));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
