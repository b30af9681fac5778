/*
 * Robolectric tests of the performUpdate flow through AppUpdateActivity and its CheckUpdateDialog,
 * against a local UpdateServer. performUpdate starts from a plain caller activity, then builds the
 * activity that the SDK's intent asks for and returns the dialog found by its fragment tag. Tests
 * read the dialog with screen, press its buttons, run the scheduled download job with
 * runScheduledJob, and wait with await for the answer bundle or a dialogState. They cover the
 * install intent, cancelling, failed and stalled downloads, the back key and activity recreation.
 */
package com.melravo.pras.update.dialog;

import static com.melravo.pras.sdk.update.UpdateTestSupport.await;
import static com.melravo.pras.sdk.update.UpdateTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.melravo.pras.sdk.update.PrasUpdateSDK;
import com.melravo.pras.sdk.update.UpdateTestSupport;
import com.melravo.pras.sdk.update.network.ApkApi;
import com.melravo.pras.sdk.update.network.ApplicationUpdateJobService;
import com.melravo.pras.sdk.update.network.DownloadApkAsyncTask;
import com.melravo.pras.sdk.update.views.update.AppUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class PerformUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Receives the single bundle passed to the SDK's response handler; it stays null until the
     * flow answers.
     */
    private final AtomicReference<Bundle> answer = new AtomicReference<>();
    private UpdateServer server;
    /**
     * Kept in a field because the tests check isFinishing and recreate the activity after the
     * helper returns.
     */
    private ActivityController<AppUpdateActivity> controller;

    @Before
    public void startServer() throws Exception {
        UpdateTestSupport.resetSdk();
        server = new UpdateServer(0, folder.getRoot().toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** performUpdate as the game's activity calls it; Android then starts the activity it asked for. */
    private CheckUpdateDialog performUpdate(String serverUrl) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrasUpdateSDK.create(caller, serverUrl).performUpdate(answer::set);
        // The SDK only asks Android to start the activity, so the test starts it itself with the
        // intent that was recorded.
        Intent started = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(AppUpdateActivity.class, started).setup();
        // Runs the work the activity posted during setup, so the dialog fragment has been added
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    private CheckUpdateDialog dialog() {
        // The dialog is looked up each time rather than cached, because recreating the activity
        // replaces it.
        return (CheckUpdateDialog) controller.get().getSupportFragmentManager().findFragmentByTag("APP_UPDATE_DIALOG_FRAGMENT_TAG");
    }

    @Test
    public void updateDownloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
        UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 3, 300000);
        CheckUpdateDialog dialog = performUpdate(server.url());
        // The tests wait for state 3 before reading any offer or result screen.
        await(() -> dialog.dialogState == 3);
        assertEquals("Update available | A new version of Pras is available. | [Later][Update]", screen(dialog));

        dialog.primaryButton.performClick();
        assertEquals("Downloading the update | [Cancel]", screen(dialog));
        // Pressing Update only schedules a job; nothing downloads until the test plays the
        // system's part here.
        UpdateTestSupport.runScheduledJob();
        await(() -> answer.get() != null);

        // Progress must have reached 100 before the answer, so the download reported its end to
        // the dialog.
        assertEquals(100, dialog.downloadProgress);
        assertEquals(0, answer.get().getInt("RESPONSE_CODE"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The APK is handed over as a content URI under the app's file provider, not as a file
        // path, so the installer needs the read grant checked next.
        assertEquals("content://bb.app.pras.fileprovider/updates/bb.app.pras_3.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void noUpdateOffersOkWhichAnswersOk() throws Exception {
        UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 1, 1000);
        CheckUpdateDialog dialog = performUpdate(server.url());
        await(() -> dialog.dialogState == 3);
        assertEquals("Pras | You have the latest version. | [OK]", screen(dialog));
        dialog.primaryButton.performClick();
        assertEquals(0, answer.get().getInt("RESPONSE_CODE"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void unreachableServerShowsTheErrorScreen() {
        String url = server.url();
        server.stop();
        CheckUpdateDialog dialog = performUpdate(url);
        await(() -> dialog.dialogState == 3);
        assertEquals("Something went wrong | Could not check for updates. Please try again later. | [OK]", screen(dialog));
    }

    /** Update pressed on an offered update: the job is scheduled and not yet run. */
    private CheckUpdateDialog downloading() throws Exception {
        UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 3, 300000);
        CheckUpdateDialog dialog = performUpdate(server.url());
        await(() -> dialog.dialogState == 3);
        dialog.primaryButton.performClick();
        return dialog;
    }

    @Test
    public void cancelUpdateStopsTheDownloadAndTheJob() throws Exception {
        // ApkApi keeps the first context it gets: this one holds the download at its first progress.
        CountDownLatch inProgress = new CountDownLatch(1);
        CountDownLatch resume = new CountDownLatch(1);
        ApkApi.getInstance(new ContextWrapper(app) {
            @Override
            public void sendBroadcast(Intent intent) {
                super.sendBroadcast(intent);
                // Only progress broadcasts are held; any other broadcast goes through without
                // waiting.
                if (DownloadApkAsyncTask.DOWNLOAD_PROGRESS.equals(intent.getStringExtra(DownloadApkAsyncTask.TYPE))) {
                    inProgress.countDown();
                    try {
                        // This blocks the thread sending the broadcast, so the download stays at
                        // its first progress until the test releases it.
                        resume.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        CheckUpdateDialog dialog = downloading();
        // The service is kept so the test can later check that its job was marked finished.
        ApplicationUpdateJobService job = UpdateTestSupport.runScheduledJob().get();
        assertTrue(inProgress.await(20, TimeUnit.SECONDS));
        // The first Cancel only asks for confirmation; it shows the stop screen whose own cancel
        // button reads "Cancel update".
        dialog.cancelButton.performClick();
        assertEquals("Stop the update? | Stop updating Pras? The downloaded part will be lost. | [Cancel update][Continue]", screen(dialog));

        // This press confirms the stop, and only afterwards is the download released, so the stop
        // is already in place when it resumes.
        dialog.cancelButton.performClick();
        resume.countDown();
        await(() -> shadowOf(job).getIsJobFinished());
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        // The file must stay shorter than the 300000 bytes served, showing that the download
        // stopped partway.
        assertTrue(new File(app.getFilesDir(), "bb.app.pras_3.apk").length() < 300000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Cancelling answers code 0, like a finished flow, and the activity closes.
        assertEquals(0, answer.get().getInt("RESPONSE_CODE"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void failedDownloadShowsTheUpdateFailedScreen() throws Exception {
        downloading();
        // The server now holds more bytes than the size its check gave.
        Files.write(folder.getRoot().toPath().resolve("bb.app.pras-3-3.0.apk"), new byte[10], StandardOpenOption.APPEND);
        UpdateTestSupport.runScheduledJob();
        // Read again after the job has run, since the dialog is found through the activity's
        // fragment manager.
        CheckUpdateDialog dialog = dialog();
        // State 7 is the one showing the failed-download screen asserted below.
        await(() -> dialog.dialogState == 7);
        assertEquals("Something went wrong | The update could not be downloaded. | [OK]", screen(dialog));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void stalledDownloadFailsInsteadOfHanging() throws Exception {
        downloading();
        // Backlog 1 on the loopback address: only the single download connection is expected.
        try (ServerSocket stalling = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Sends the headers and 10 of 300000 bytes, then nothing until the client gives up.
            new Thread(() -> {
                try (Socket client = stalling.accept()) {
                    // The headers promise 300000 bytes, but only 10 follow, so the client must
                    // time out rather than reach the end of the body.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 300000\r\n\r\n0123456789".getBytes());
                    // Reads until the client closes, so the connection stays open without sending
                    // anything more.
                    while (client.getInputStream().read() != -1) { }
                } catch (Exception ignored) { }
            }).start();
            // Changes the download URL inside the pending job's extras in place; the test relies
            // on runScheduledJob reading these same extras.
            app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getExtras()
                    .getPersistableBundle("pras_sdk_application_update_job_service_apk_info_arg")
                    .putString("downloadUrl", "http://127.0.0.1:" + stalling.getLocalPort() + "/apk");
            UpdateTestSupport.runScheduledJob();
            CheckUpdateDialog dialog = dialog();
            await(() -> dialog.dialogState == 7);
            assertEquals("Something went wrong | The update could not be downloaded. | [OK]", screen(dialog));
        }
    }

    @Test
    public void continueGoesBackToTheDownload() throws Exception {
        CheckUpdateDialog dialog = downloading();
        dialog.cancelButton.performClick();
        // On the stop screen the primary button is Continue, which returns to the download screen
        // with the job still pending.
        dialog.primaryButton.performClick();
        assertEquals("Downloading the update | [Cancel]", screen(dialog));
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
        // No answer yet, because neither finishing nor stopping has happened.
        assertNull(answer.get());
    }

    @Test
    public void backKeyAsksWhileDownloadingAndClosesOtherwise() throws Exception {
        CheckUpdateDialog dialog = downloading();
        pressBack(dialog);
        // The first Back while downloading leaves the dialog in state 5 and keeps the activity
        // open.
        assertEquals(5, dialog.dialogState);
        assertFalse(controller.get().isFinishing());
        // The second Back closes the flow, answering code 0 and finishing the activity.
        pressBack(dialog);
        assertEquals(0, answer.get().getInt("RESPONSE_CODE"));
        assertTrue(controller.get().isFinishing());
    }

    private static void pressBack(CheckUpdateDialog dialog) {
        // A down event and an up event make one complete press of the Back key.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void scheduledDownloadSurvivesTheActivitysRecreation() throws Exception {
        downloading();
        // The job was scheduled before recreation, so running it now must still reach the new
        // activity and answer.
        controller.recreate();
        // The recreated activity shows a new dialog; the job it scheduled before still runs.
        await(() -> dialog().dialogState == 3);
        UpdateTestSupport.runScheduledJob();
        await(() -> answer.get() != null);
        assertEquals(0, answer.get().getInt("RESPONSE_CODE"));
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(controller.get().isFinishing());
    }
}
