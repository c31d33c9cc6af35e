/*
 * main starts CmsServer on port 18765 and runs the nested Session class through JUnitCore. It
 * prints any failures and exits with 0 if the run succeeded or 1 if it did not. Session.run keeps
 * one current activity and advances the main looper in 100 ms steps alongside real sleeps. It
 * saves a shot whenever a new showing dialog or a newly started activity appears, and it stops
 * once 8 seconds of wall time pass with no new screen. The shot counter is shared by every
 * snapshot call, so the files are numbered in the order the screens appeared.
 */
package com.brisaza.HZDInHand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brisaza.HZDInHand.Gen.StartGen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cmsstub.CmsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, and no more: starts the CMS stand-in, launches the manifest's launcher activity
 * under Robolectric, lets the main looper and the clock run so the app moves on by itself, follows
 * each activity it starts and writes a PNG of each screen it reaches (target/screens/) with a line
 * naming the screen. It taps nothing for the user. Not a test: run it with the README's start command.
 */
public class HostRunner {

    public static void main(String[] args) {
        // This is the same port that WebPagesTest's SITE and ParsingTest's login URL point at.
        CmsServer server = CmsServer.start(18765);
        try {
            // Running Session through JUnitCore lets RobolectricTestRunner set up its Android
            // environment with the annotations below before run is called.
            Result result = JUnitCore.runClasses(Session.class);
            if (!result.wasSuccessful()) {
                System.out.println(result.getFailures());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }

    /**
     * Native graphics mode makes drawing onto a Bitmap produce real pixels. The qualifiers give a
     * 360 by 640 dp screen at xhdpi, a density factor of 2, so a full-screen decor view is 720 by
     * 1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        /**
         * The counter is raised before each file is named, so the first file gets 01.
         */
        private int shot = 0;

        @Test
        public void run() throws Exception {
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity current = Robolectric.buildActivity(StartGen.class).setup().get();
            snapshot(dir, current, null);
            Dialog shownDialog = null;
            long quietSince = System.currentTimeMillis();
            // quietSince is reset whenever a new screen is shot, so the 8000 ms limit counts from
            // the last change, not from launch.
            while (System.currentTimeMillis() - quietSince < 8000) {
                // The real sleep gives background threads, such as requests to the server, time to
                // finish, while idleFor advances Robolectric's clock and runs the main-thread work
                // due in those 100 ms.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Comparing with the last dialog shot captures each dialog once, and isShowing
                // skips one already dismissed.
                if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                    shownDialog = dialog;
                    snapshot(dir, current, dialog);
                    quietSince = System.currentTimeMillis();
                }
                // Only the current activity's started intents are read, and reading one removes
                // it; an intent without a component, such as an implicit action, is skipped.
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // asSubclass throws ClassCastException if the named class is not an Activity.
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().get();
                    // Half a second of looper time lets the new screen's posted work run before it
                    // is drawn.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    snapshot(dir, current, null);
                    quietSince = System.currentTimeMillis();
                }
            }
        }

        private void snapshot(File dir, Activity activity, Dialog dialog) throws Exception {
            View root = activity.getWindow().getDecorView();
            // A view not yet laid out has width or height 0, which createBitmap rejects, so each
            // side is kept at 1 pixel or more.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            String name = activity.getClass().getSimpleName();
            if (dialog != null) {
                View d = dialog.getWindow().getDecorView();
                // This dims the activity behind the dialog with black at alpha 120 of 255.
                canvas.drawARGB(120, 0, 0, 0);
                canvas.save();
                // This centres the dialog: a 600 by 400 dialog on a 720 by 1280 screen is shifted
                // by (60, 440).
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
                name += "-dialog";
            }
            // For example, the third shot, a dialog over DefaultGen, is saved as
            // 03-DefaultGen-dialog.png.
            File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + name + " -> " + png.getPath());
        }
    }
}
