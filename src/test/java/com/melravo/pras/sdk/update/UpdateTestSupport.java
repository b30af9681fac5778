package com.melravo.pras.sdk.update;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;


import androidx.core.content.FileProvider;

import com.melravo.pras.sdk.update.network.ApkApi;
import com.melravo.pras.sdk.update.network.ApplicationUpdateJobService;
import com.melravo.pras.sdk.update.views.update.AppUpdateActivity;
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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An APK of random bytes, named as the update server reads its folder. */
    public static Path writeApk(Path dir, String packageName, int versionCode, int size) throws IOException {
        byte[] bytes = new byte[size];
        new Random(versionCode).nextBytes(bytes);
        return Files.write(dir.resolve(packageName + "-" + versionCode + "-" + versionCode + ".0.apk"), bytes);
    }

    /**
     * Forgets the SDK's process-wide objects, as a new process would; also FileProvider's cached
     * roots, since each test has another files dir.
     */
    public static void resetSdk() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        UpdateManager.instance = null;
        UpdateTracker.instance = null;
        ApkApi.destroy();
        AppUpdateActivity.current = null;
        AppUpdateActivity.responseHandler = null;
    }

    /** The system's part of a scheduled job: creates the job service and starts the pending job. */
    public static ServiceController<ApplicationUpdateJobService> runScheduledJob() {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        ServiceController<ApplicationUpdateJobService> controller = Robolectric.buildService(ApplicationUpdateJobService.class).create();
        controller.get().onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null));
        return controller;
    }
}
