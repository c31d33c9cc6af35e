package com.brisaza.HZDInHand.Gen;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.util.SprfUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartGenTest extends AppTestBase {

    @Test
    public void acceptingThePolicyStoresItAndLaunchesTheHomeScreen() {
        StartGen start = start(StartGen.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(com.brisaza.HZDInHand.R.id.common_dialog_check_box)).setChecked(true);
        dialog.findViewById(com.brisaza.HZDInHand.R.id.common_dialog_positive).performClick();
        assertEquals(1, SprfUtil.getInt(start, "show_dialog", 0));
        waitFor(() -> nextStartedOf(start) != null);
        assertEquals(StartBootPicGen.class.getName(), started.getComponent().getClassName());
    }

    private Intent started;

    private Intent nextStartedOf(StartGen start) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        started = nextStarted(start);
        return started;
    }
}
