/*
 * Robolectric tests of the expansion-file gate in LauncherActivity and the downloader behind it.
 * Each test sets up its own case through Host: a readable file, a deleted file with a bindable
 * ObbDownloaderService, or an empty file that brings up the write-permission explanation. It then
 * drives the screen through the downloader's client callbacks, button clicks, started services and
 * permission answers. Every download the tests start here ends in the unlicensed state.
 * startedTheGame is the common check for whether the launcher went on to MainActivity.
 */
package com.my.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.my.ifly.obbdownloaderimpl.ObbAlarmReceiver;
import com.my.ifly.obbdownloaderimpl.ObbDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFileTest {
    /**
     * Download service prepared by downloadScreen; tests start it by hand with the intent the
     * launcher sent.
     */
    private ServiceController<ObbDownloaderService> mService;

    @Test
    public void readableObbStartsTheGame() throws Exception {
        // A one-byte file counts as present and readable, so the launcher goes straight to the
        // game without a download screen.
        Host.writeObb(new byte[]{1});
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertTrue(startedTheGame(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void missingObbShowsTheDownloadWithTheRefusedLicence() throws Exception {
        LauncherActivity launcher = downloadScreen();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.pause_button).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.cell_message).getVisibility());
        assertEquals(launcher.getString(R.string.state_idle), text(launcher, R.id.status_text));
        // Killed now, the next launch must not take an empty file for the expansion file.
        assertFalse(Host.obbFile().exists());

        // The launcher asked for the download service; feeding that intent to the service runs its
        // licence check, which refuses.
        Intent start = shadowOf(Host.app()).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), start.getComponent().getClassName());
        mService.withIntent(start).startCommand(0, 1);
        Host.idle();

        assertEquals(launcher.getString(R.string.state_failed_unlicensed), text(launcher, R.id.status_text));
        // After the refusal the pause button offers resume and the game is not started.
        assertEquals(launcher.getString(R.string.btn_resume), text(launcher, R.id.pause_button));
        assertFalse(startedTheGame(launcher));
    }

    @Test
    public void pauseButtonPausesAndResumes() throws Exception {
        LauncherActivity launcher = downloadScreen();
        assertEquals(launcher.getString(R.string.btn_pause), text(launcher, R.id.pause_button));

        launcher.findViewById(R.id.pause_button).performClick();
        Host.idle();
        assertEquals(launcher.getString(R.string.state_paused_by_request), text(launcher, R.id.status_text));
        assertEquals(launcher.getString(R.string.btn_resume), text(launcher, R.id.pause_button));

        // Resuming asks the licence server again, which refuses.
        launcher.findViewById(R.id.pause_button).performClick();
        // The button flips back to pause before the service answers; the refusal only shows once
        // the queue is idle.
        assertEquals(launcher.getString(R.string.btn_pause), text(launcher, R.id.pause_button));
        Host.idle();
        assertEquals(launcher.getString(R.string.state_failed_unlicensed), text(launcher, R.id.status_text));
    }

    @Test
    public void cellularAndWifiButtons() throws Exception {
        LauncherActivity launcher = downloadScreen();
        IDownloaderClient client = (IDownloaderClient) launcher.mDownloader;
        // Drives the client directly with state 9, which the table below pairs with
        // state_paused_wifi_unavailable and a visible cellular message.
        client.onDownloadStateChanged(9);
        View cellMessage = launcher.findViewById(R.id.cell_message);
        assertEquals(View.VISIBLE, cellMessage.getVisibility());
        assertEquals(launcher.getString(R.string.btn_use_cell), text(launcher, R.id.cell_button));

        // Allowing cellular hides the message at once and resumes the download, which the licence
        // check then refuses.
        launcher.findViewById(R.id.cell_button).performClick();
        assertEquals(View.GONE, cellMessage.getVisibility());
        Host.idle();
        assertEquals(launcher.getString(R.string.state_failed_unlicensed), text(launcher, R.id.status_text));

        launcher.findViewById(R.id.wifi_button).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void eachStateShowsItsTextAndOnlyWifiStatesTheCellularMessage() throws Exception {
        LauncherActivity launcher = downloadScreen();
        IDownloaderClient client = (IDownloaderClient) launcher.mDownloader;
        // Each row holds: the state passed to onDownloadStateChanged, the expected status string,
        // 1 if the cellular message shows, and 1 if the pause button reads resume.
        int[][] states = {
                {1, R.string.state_idle, 0, 0}, {2, R.string.state_fetching_url, 0, 0},
                {3, R.string.state_connecting, 0, 0}, {4, R.string.state_downloading, 0, 0},
                {6, R.string.state_paused_network_unavailable, 0, 1}, {7, R.string.state_paused_by_request, 0, 1},
                {8, R.string.state_paused_wifi_disabled, 1, 1}, {9, R.string.state_paused_wifi_unavailable, 1, 1},
                {10, R.string.state_paused_wifi_disabled, 1, 1}, {11, R.string.state_paused_wifi_disabled, 1, 1},
                {12, R.string.state_paused_roaming, 0, 1}, {14, R.string.state_paused_sdcard_unavailable, 0, 1},
                {15, R.string.state_failed_unlicensed, 0, 1}, {16, R.string.state_failed_fetching_url, 0, 1},
                {17, R.string.state_failed_sdcard_full, 0, 1}, {18, R.string.state_failed_cancelled, 0, 1},
                {19, R.string.state_failed, 0, 1},
        };
        ProgressBar bar = launcher.findViewById(R.id.progress_bar);
        for (int[] state : states) {
            client.onDownloadStateChanged(state[0]);
            String name = "state " + state[0];
            assertEquals(name, launcher.getString(state[1]), text(launcher, R.id.status_text));
            assertEquals(name, state[2] == 1 ? View.VISIBLE : View.GONE, launcher.findViewById(R.id.cell_message).getVisibility());
            assertEquals(name, launcher.getString(state[3] == 1 ? R.string.btn_resume : R.string.btn_pause), text(launcher, R.id.pause_button));
            // The bar is indeterminate for states 1 to 3 only (idle, fetching url, connecting) and
            // determinate from state 4 on.
            assertEquals(name, state[0] <= 3, bar.isIndeterminate());
        }
        // An unknown state keeps the text shown before it.
        client.onDownloadStateChanged(42);
        // State 42 is in no row: the text stays at state_failed from the last row, yet the bar
        // turns indeterminate again.
        assertEquals(launcher.getString(R.string.state_failed), text(launcher, R.id.status_text));
        assertTrue(bar.isIndeterminate());
    }

    @Test
    public void progressShowsThePercentage() throws Exception {
        LauncherActivity launcher = downloadScreen();
        IDownloaderClient client = (IDownloaderClient) launcher.mDownloader;
        client.onDownloadStateChanged(4);
        client.onDownloadProgress(new DownloadProgressInfo(600L << 20, 150L << 20));

        ProgressBar bar = launcher.findViewById(R.id.progress_bar);
        // The bar counts in 256-byte units: max (600<<20)>>8 = 2457600, progress (150<<20)>>8 =
        // 614400, and 150 of 600 gives the 25% in the status text.
        assertEquals((600 << 20) >> 8, bar.getMax());
        assertEquals((150 << 20) >> 8, bar.getProgress());
        assertEquals(launcher.getString(R.string.obb_downloader_download, "25%"), text(launcher, R.id.status_text));
    }

    @Test
    public void completedDownloadStartsTheGame() throws Exception {
        LauncherActivity launcher = downloadScreen();
        // The file is written before state 5 arrives, so the check that follows the completion
        // this test names finds it readable.
        Host.writeObb(new byte[]{1});
        ((IDownloaderClient) launcher.mDownloader).onDownloadStateChanged(5);

        assertTrue(startedTheGame(launcher));
    }

    @Test
    public void downloaderAlarmStartsTheDownloadServiceAgain() {
        // The receiver is called directly with an empty intent and starts the download service.
        new ObbAlarmReceiver().onReceive(Host.app(), new Intent());
        Intent start = shadowOf(Host.app()).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void storagePermissionIsAskedOnceMoreAfterARefusalThenTheLauncherFinishes() throws Exception {
        // The first refusal leaves the launcher open to explain and ask again; the second refusal
        // finishes it without starting the game.
        LauncherActivity launcher = unreadableObb();
        allowInDialog(launcher);
        answer(launcher, PackageManager.PERMISSION_DENIED);
        assertFalse(launcher.isFinishing());

        allowInDialog(launcher);
        answer(launcher, PackageManager.PERMISSION_DENIED);
        assertTrue(launcher.isFinishing());
        assertFalse(startedTheGame(launcher));
    }

    @Test
    public void downloadStartedByAGrantedWritePermissionShowsTheServiceState() throws Exception {
        // The expansion folder can't be written: a file stands in its place.
        File obb = Host.obbFile();
        File obbDir = obb.getParentFile();
        obb.delete();
        obbDir.delete();
        assertTrue(obbDir.createNewFile());
        try {
            // The service is made bindable before the launcher starts, because the granted
            // permission leads straight into a download.
            ServiceController<ObbDownloaderService> service = Host.bindableDownloadService();
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            allowInDialog(launcher);
            answer(launcher, PackageManager.PERMISSION_GRANTED);
            Host.idle();
            // With the permission granted but the folder still unusable, the launcher falls back
            // to downloading and shows the idle state.
            assertEquals(launcher.getString(R.string.state_idle), text(launcher, R.id.status_text));

            service.withIntent(shadowOf(Host.app()).getNextStartedService()).startCommand(0, 1);
            Host.idle();
            assertEquals(launcher.getString(R.string.state_failed_unlicensed), text(launcher, R.id.status_text));
        } finally {
            // Removes the plain file and recreates a real folder, so later tests that write the
            // expansion file find one.
            obbDir.delete();
            obbDir.mkdirs();
        }
    }

    @Test
    public void grantedStoragePermissionStartsTheGame() throws Exception {
        LauncherActivity launcher = unreadableObb();
        allowInDialog(launcher);
        answer(launcher, PackageManager.PERMISSION_GRANTED);

        assertTrue(startedTheGame(launcher));
    }

    @Test
    public void quittingThePermissionExplanationFinishes() throws Exception {
        LauncherActivity launcher = unreadableObb();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The explanation's negative button quits: the launcher finishes and no permission is ever
        // requested.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();

        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getLastRequestedPermission());
    }

    /**
     * Deletes the expansion file, prepares a bindable service in mService and lets the launcher
     * reach its download screen; Host.idle runs the work that onCreate queued.
     */
    private LauncherActivity downloadScreen() {
        Host.obbFile().delete();
        mService = Host.bindableDownloadService();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        Host.idle();
        return launcher.get();
    }

    /**
     * An empty expansion file is there but can't be read.
     */
    private LauncherActivity unreadableObb() throws Exception {
        Host.writeObb(new byte[0]);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The launcher answers an unreadable file with the write-permission explanation, and its
        // title confirms the test reached that dialog.
        assertEquals(launcher.getString(R.string.write_permission_explain_title), shadowOf(dialog).getTitle());
        return launcher;
    }

    /**
     * Presses the positive button, which requests the storage permission with request code 98453.
     * It then resets the dialog shadows so the next getLatestAlertDialog sees only dialogs shown
     * afterwards.
     */
    private static void allowInDialog(LauncherActivity launcher) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(98453, shadowOf(launcher).getLastRequestedPermission().requestCode);
        ShadowAlertDialog.reset();
    }

    /**
     * The player's answer, delivered as Android delivers it.
     */
    private static void answer(LauncherActivity launcher, int result) {
        // The permission request travels as an activity-for-result intent. Answering it under
        // RESULT_OK with the names and results extras makes Android call
        // onRequestPermissionsResult, which LauncherActivity forwards to the downloader.
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static boolean startedTheGame(LauncherActivity launcher) {
        // Drains the launcher's started activities, so a later call in the same test sees only
        // activities started after this one; returns true on the first MainActivity found.
        for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private static String text(LauncherActivity launcher, int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }
}
