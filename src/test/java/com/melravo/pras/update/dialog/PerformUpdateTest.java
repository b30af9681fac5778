package com.melravo.pras.update.dialog;

import static com.melravo.pras.sdk.update.UpdateTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.melravo.pras.sdk.update.PrasUpdateSDK;
import com.melravo.pras.sdk.update.UpdateTestSupport;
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

import java.util.concurrent.atomic.AtomicReference;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class PerformUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Bundle> answer = new AtomicReference<>();
    private UpdateServer server;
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
        Intent started = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(AppUpdateActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    private CheckUpdateDialog dialog() {
        return (CheckUpdateDialog) controller.get().getSupportFragmentManager().findFragmentByTag("APP_UPDATE_DIALOG_FRAGMENT_TAG");
    }

    private static String screen(CheckUpdateDialog dialog) {
        StringBuilder text = new StringBuilder(dialog.titleView.getText()).append(" | ");
        if (dialog.frame.descriptionView.getVisibility() == View.VISIBLE) {
            text.append(dialog.frame.descriptionView.getText()).append(" | ");
        }
        for (View button : new View[] {dialog.cancelButton, dialog.primaryButton}) {
            if (button.getVisibility() == View.VISIBLE) {
                text.append('[').append(((android.widget.Button) button).getText()).append(']');
            }
        }
        return text.toString();
    }

    @Test
    public void updateDownloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
        UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 3, 300000);
        CheckUpdateDialog dialog = performUpdate(server.url());
        await(() -> dialog.dialogState == 3);
        assertEquals("Update available | A new version of Pras is available. | [Later][Update]", screen(dialog));

        dialog.primaryButton.performClick();
        assertEquals("Downloading the update | [Cancel]", screen(dialog));
        UpdateTestSupport.runScheduledJob();
        await(() -> answer.get() != null);

        assertEquals(100, dialog.downloadProgress);
        assertEquals(0, answer.get().getInt("RESPONSE_CODE"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://bb.app.pras.fileprovider/updates/bb.app.pras_3.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(controller.get().isFinishing());
    }
}
