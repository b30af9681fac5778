/*
 * Test helpers that stand in for what Android does around the update SDK. await drives the main
 * looper while polling a condition, and screen and text render the dialog and bundles as strings
 * for comparison. writeApk lays out files as UpdateServer reads them, resetSdk clears process-wide
 * state between tests, and runScheduledJob plays the system's part in starting the pending job.
 */
package com.melravo.pras.sdk.update;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;


import androidx.core.content.FileProvider;

import com.melravo.pras.sdk.update.network.ApkApi;
import com.melravo.pras.sdk.update.network.ApplicationUpdateJobService;
import com.melravo.pras.sdk.update.views.update.AppUpdateActivity;
import com.melravo.pras.sdk.update.views.update.AppUpdateFrame;
import com.melravo.pras.update.dialog.CheckUpdateDialog;
import com.melravo.pras.update.eventstream.UpdateManager;
import com.melravo.pras.update.util.UpdateTracker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Shared by the update tests and examples: what Android itself does around the SDK. */
public final class UpdateTestSupport {
    private UpdateTestSupport() {}

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, so it also covers work done on background threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs whatever has been posted to the main looper so far; the short sleep
            // gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the dialog shows: title | text | progress | [visible buttons]. */
    public static String screen(CheckUpdateDialog dialog) {
        // For example, "Update available | A new version of Pras is available. | [Later][Update]":
        // hidden views and empty progress text are left out.
        StringBuilder text = new StringBuilder(dialog.titleView.getText()).append(" | ");
        AppUpdateFrame frame = dialog.frame;
        if (frame.descriptionView.getVisibility() == View.VISIBLE) {
            text.append(frame.descriptionView.getText()).append(" | ");
        }
        if (frame.progressContainer.getVisibility() == View.VISIBLE && frame.progressText.length() > 0) {
            text.append(frame.progressText.getText()).append(" | ");
        }
        // Cancel comes before primary, so an offered update reads "[Later][Update]".
        for (Button button : new Button[] {dialog.cancelButton, dialog.primaryButton}) {
            if (button.getVisibility() == View.VISIBLE) {
                text.append('[').append(button.getText()).append(']');
            }
        }
        return text.toString();
    }

    /** A bundle's keys and values, for printing. */
    public static String text(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // The separator is added from the second entry on, giving for example "{a=1, b=2}".
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }

    /** An APK of random bytes, named as the update server reads its folder. */
    public static Path writeApk(Path dir, String packageName, int versionCode, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeding with the version code gives the same bytes each time for the same version.
        new Random(versionCode).nextBytes(bytes);
        // For example, package "bb.app.pras" and version 3 give "bb.app.pras-3-3.0.apk", from
        // which the server takes the version code and the name "3.0".
        return Files.write(dir.resolve(packageName + "-" + versionCode + "-" + versionCode + ".0.apk"), bytes);
    }

    /**
     * Forgets the SDK's process-wide objects, as a new process would; also FileProvider's cached
     * roots, since each test has another files dir.
     */
    public static void resetSdk() throws ReflectiveOperationException {
        // FileProvider caches its roots in a private static map, which is only reachable through
        // reflection.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        UpdateManager.instance = null;
        UpdateTracker.instance = null;
        // These static fields and ApkApi's instance would otherwise keep the previous test's
        // context, activity and handler.
        ApkApi.destroy();
        AppUpdateActivity.current = null;
        AppUpdateActivity.responseHandler = null;
    }

    /** The system's part of a scheduled job: creates the job service and starts the pending job. */
    public static ServiceController<ApplicationUpdateJobService> runScheduledJob() {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Takes the first pending job, so this expects exactly the job the SDK scheduled to be
        // pending.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        ServiceController<ApplicationUpdateJobService> controller = Robolectric.buildService(ApplicationUpdateJobService.class).create();
        // Only the job id and extras are filled in; the other arguments are null, false or 0
        // because the job service reads only these two.
        controller.get().onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        return controller;
    }
}
