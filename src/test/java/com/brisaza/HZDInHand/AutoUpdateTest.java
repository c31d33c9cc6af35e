/*
 * Robolectric tests of the home screen's version check against the local CmsServer: whether an
 * update prompt appears, how often it comes back after being declined, what a forced update looks
 * like, and the download and installer hand-off. Each test sets the server's advertised client app
 * through setClientApp and then uses check, which waits for the "isUpdateApp" preference as the
 * sign that the check has answered.
 */
package com.brisaza.HZDInHand;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.DefaultGen;
import com.brisaza.HZDInHand.Plugins.AutoUpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AutoUpdateTest extends AppTestBase {

    /** Starts the home screen and waits for its version check to answer. */
    private DefaultGen check() {
        // Removing the marker first makes the wait below depend on this check, not on a value left
        // by an earlier one.
        RuntimeEnvironment.getApplication().getSharedPreferences("HZDInHand_sprf", Context.MODE_PRIVATE).edit().remove("isUpdateApp").commit();
        DefaultGen home = start(DefaultGen.class);
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("HZDInHand_sprf", Context.MODE_PRIVATE).contains("isUpdateApp"));
        return home;
    }

    private AutoUpdateDialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AutoUpdateDialog counts, so a dismissed or unrelated latest dialog reads
        // as no prompt.
        return d instanceof AutoUpdateDialog && d.isShowing() ? (AutoUpdateDialog) d : null;
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void optionalUpdateIsOfferedOncePerInterval() {
        // With the server's default app data no prompt appears, so the default version is not
        // newer.
        check();
        assertNull(shownDialog());
        // Version 105 appears in the dialog as "1.0.5".
        server.setClientApp(105, 0, 0);
        check();
        AutoUpdateDialog dialog = shownDialog();
        assertEquals("1.0.5", text(dialog, R.id.auto_update_dialog_title));
        assertEquals("发现新版本 1.0.5", text(dialog, R.id.auto_update_dialog_big_title));
        // Declining closes the dialog, and an immediate second check stays quiet.
        dialog.findViewById(R.id.auto_update_dialog_negtive).performClick();
        assertFalse(dialog.isShowing());
        check();
        assertNull(shownDialog());
        // a quiet check within the interval keeps the prompt time, so the prompt comes back after it
        elapse(13 * 3600 * 1000L);
        check();
        assertNull(shownDialog());
        // The two moves add up to 26 hours after the prompt, so the interval is more than 13 hours
        // and at most 26.
        elapse(13 * 3600 * 1000L);
        check();
        assertNotNull(shownDialog());
    }

    /** Moves the stored prompt time back, as if that much time had passed since the prompt. */
    private void elapse(long millis) {
        SharedPreferences sprf = RuntimeEnvironment.getApplication().getSharedPreferences("HZDInHand_sprf", Context.MODE_PRIVATE);
        // A missing "updateTime" starts from 0, giving a negative time.
        sprf.edit().putLong("updateTime", sprf.getLong("updateTime", 0) - millis).commit();
    }

    @Test
    public void forcedUpdateHasOneButtonAndNeedsStorage() {
        // With the second argument 1 the prompt has only the confirm button.
        server.setClientApp(105, 1, 0);
        check();
        AutoUpdateDialog dialog = shownDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.auto_update_dialog_negtive).getVisibility());
        dialog.findViewById(R.id.auto_update_dialog_positive).performClick();
        // Storage permission was never granted in this test, so confirming ends with the
        // cancelled-download toast instead of a download.
        assertEquals("因用户未授权,下载任务取消!", lastToast());
    }

    @Test
    public void confirmedUpdateDownloadsTheFileAndOpensTheInstaller() {
        // Mounted external storage plus the granted write permission lets the confirmed download
        // run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.setClientApp(105, 0, 0);
        DefaultGen home = check();
        shownDialog().findViewById(R.id.auto_update_dialog_positive).performClick();
        // The APK is saved as the version number plus ".apk" under the configured path inside
        // external storage.
        File apk = new File(Environment.getExternalStorageDirectory() + home.getString(R.string.config_client_app_file_save_path) + "105.apk");
        // The download counts as finished when its ProgressDialog is the latest dialog and has
        // closed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // The progress maximum and the saved file both equal the 200 KB the server sends for the
        // APK.
        assertEquals(200 * 1024, ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax());
        assertEquals(200 * 1024, apk.length());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the APK through a content URI from the app's file provider, with the
        // package-archive MIME type.
        assertEquals("com.brisaza.HZDInHand.fileprovider", install.getData().getAuthority());
    }
}
