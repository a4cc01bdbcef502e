/*
 * Checks MainA's update check and rating prompt by changing the installed versionName through the
 * shadow package manager and reading the latest shown dialog. The update dialog's ok button
 * requests storage permissions with code 13, and the test then calls onRequestPermissionsResult by
 * hand. A granted result leads to the apk download and a view intent of package-archive type; a
 * denial shows a toast. The rating prompt is driven by the open count kept in StarPrefs.
 */
package com.zennoza.gold.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.rating.StarPrefs;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m152.ui.AppSettingA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update check that MainA runs after its start, and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateAndRatingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Changes the versionName the package manager reports for this app; it must be set before
     * MainA starts, because the update check reads it then.
     */
    private void installedVersion(String name) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    private static Dialog dialogWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only while it is showing and contains the given view. A
        // dismissed dialog, or a different one such as the rating prompt instead of the update
        // dialog, counts as none.
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    /** The update dialog's button asks the activity for the storage permissions with code 13; returns what was asked. */
    private static String[] updateAsksPermission(Activity activity) {
        assertTrue(Host.waitFor(() -> dialogWith(R.id.text_body) != null));
        Dialog update = dialogWith(R.id.text_body);
        // The update text begins with the offered version, 3.2.0.
        assertTrue(((TextView) update.findViewById(R.id.text_body)).getText().toString().startsWith("3.2.0"));
        update.findViewById(R.id.ok_btn).performClick();
        // Robolectric records the request without showing a system dialog, so its result has to be
        // delivered by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(13, asked.requestCode);
        return asked.requestedPermissions;
    }

    /** An older version is offered the new one; after the storage permission the apk is fetched and installed;
     *  设置 -> 版本检查 asks the same and tells that a refusal leaves the update undone. */
    @Test
    public void olderVersionIsOfferedTheUpdateAndInstallsIt() throws Exception {
        installedVersion("3.1.0");
        MainA main = (MainA) Host.start(MainA.class);
        String[] asked = updateAsksPermission(main);
        // Granting on the shadow application makes later permission checks pass; the callback call
        // below only reports the result to MainA.
        shadowOf(app).grantPermissions(asked);
        main.onRequestPermissionsResult(13, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The download dialog with the number bar is taken now, so its progress can be read after
        // the install intent appears.
        ProgressBar progress = dialogWith(R.id.numberbar).findViewById(R.id.numberbar);
        final Intent[] install = new Intent[1];
        // The assignment inside the lambda keeps the last intent looked at, so the view intent
        // found can be inspected after the wait.
        assertTrue(Host.waitFor(() -> (install[0] = Host.nextStarted(main)) != null && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data is a file path; the downloaded file is read back to check that the
        // expected apk was saved.
        assertTrue(new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8").startsWith("apk stand-in gold-3.2.0.apk"));
        // Progress has reached 100 by the time the install intent is started.
        assertEquals(100, progress.getProgress());

        Activity settings = Host.start(AppSettingA.class);
        settings.findViewById(R.id.about_version).performClick();
        String[] again = updateAsksPermission(settings);
        // Settings shows the same dialog and uses the same request code; denying both permissions
        // shows the refusal toast instead of starting the download.
        settings.onRequestPermissionsResult(13, again, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("如需升级，请授权", ShadowToast.getTextOfLatestToast());
    }

    /** Below the lowest supported version the update cannot be put off. */
    @Test
    public void tooOldVersionMustUpdate() {
        installedVersion("2.9.0");
        Host.start(MainA.class);
        assertTrue(Host.waitFor(() -> dialogWith(R.id.ok_btn) != null));
        Dialog update = dialogWith(R.id.ok_btn);
        // A forced update hides the close button and makes the dialog uncancelable, so back cannot
        // dismiss it.
        assertEquals(View.GONE, update.findViewById(R.id.close_btn).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    /** On every sixth open MainA asks for a rating; "rate" opens the market page and ends the asking. */
    @Test
    public void sixthOpenAsksForARatingUntilRated() {
        // A preset open count of 6 is one on which the prompt is shown.
        StarPrefs.setOpenTimes(app, 6);
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        Dialog ask = dialogWith(R.id.btn_positive);
        assertNotNull(ask);
        ask.findViewById(R.id.btn_positive).performClick();
        assertTrue(Host.nextStarted(main).getData().toString().startsWith("market://details?id=com.zennoza.gold"));

        // 12 is also a multiple of six, so the missing dialog shows that rating ended the asking;
        // the count stays at 12, so opens are no longer counted.
        StarPrefs.setOpenTimes(app, 12);
        Robolectric.buildActivity(MainA.class).setup();
        assertNull(dialogWith(R.id.btn_positive));
        assertEquals(12, StarPrefs.getOpenTimes(app));
    }
}
