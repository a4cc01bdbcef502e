package com.zennoza.gold.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.rating.StarPrefs;
import com.zennoza.gold.m100.ui.MainA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** J4: the update check that MainA runs after its start, and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateAndRatingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void installedVersion(String name) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    private static Dialog dialogWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    /** J4: an older version is offered the new one; after the storage permission the apk is fetched and installed. */
    @Test
    public void olderVersionIsOfferedTheUpdateAndInstallsIt() {
        installedVersion("3.1.0");
        MainA main = (MainA) Host.start(MainA.class);
        assertTrue(Host.waitFor(() -> dialogWith(R.id.text_body) != null));
        Dialog update = dialogWith(R.id.text_body);
        assertTrue(((TextView) update.findViewById(R.id.text_body)).getText().toString().startsWith("3.2.0"));
        update.findViewById(R.id.ok_btn).performClick();
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        final Intent[] install = new Intent[1];
        assertTrue(Host.waitFor(() -> (install[0] = Host.nextStarted(main)) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** J4 rule: below the lowest supported version the update cannot be put off. */
    @Test
    public void tooOldVersionMustUpdate() {
        installedVersion("2.9.0");
        Host.start(MainA.class);
        assertTrue(Host.waitFor(() -> dialogWith(R.id.ok_btn) != null));
        Dialog update = dialogWith(R.id.ok_btn);
        assertEquals(View.GONE, update.findViewById(R.id.close_btn).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    /** J4: on every sixth open MainA asks for a rating; "rate" opens the market page and ends the asking. */
    @Test
    public void sixthOpenAsksForARatingUntilRated() {
        StarPrefs.setOpenTimes(app, 6);
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        Dialog ask = dialogWith(R.id.btn_positive);
        assertNotNull(ask);
        ask.findViewById(R.id.btn_positive).performClick();
        assertTrue(Host.nextStarted(main).getData().toString().startsWith("market://details?id=com.zennoza.gold"));

        StarPrefs.setOpenTimes(app, 12);
        Robolectric.buildActivity(MainA.class).setup();
        assertNull(dialogWith(R.id.btn_positive));
        assertEquals(12, StarPrefs.getOpenTimes(app));
    }
}
