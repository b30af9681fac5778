/*
 * Keeps a process-wide registry of APK downloads, with at most one tracked DownloadApkAsyncTask
 * per package name, created by getInstance and reset by destroy. loadApk starts a task and stores
 * it. getDownloadStatus maps the task's AsyncTask status to ApkDownloadStatus. cancelFileLoading
 * removes the entry and cancels the task. The map is a plain HashMap with no locking. The default
 * listener posts its cleanup to the main looper.
 */
package com.melravo.pras.sdk.update.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.sdk.update.network.models.DownloadApkResult;

import java.util.HashMap;
import java.util.Map;

public class ApkApi {

    public enum ApkDownloadStatus {
        NONE,
        PENDING,
        RUNNING,
        CANCELED,
        FINISHED
    }

    /**
     * Keyed by package name; starting a new task for a package replaces the earlier entry in the
     * map.
     */
    private Map<String, DownloadApkAsyncTask> fileDownloads = new HashMap<>();
    /**
     * Default listener: when a download finishes, it drops the task's map entry, once the task is
     * marked finished, so a newer task for the same package keeps running and keeps its entry.
     */
    private final NetworkApiListener<DownloadApkResult> cancelListener = new NetworkApiListener<DownloadApkResult>() {
        @Override
        public void onResponse(DownloadApkResult result) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getDownloadStatus(result.getPackageName()) == ApkDownloadStatus.FINISHED) {
                    cancelFileLoading(result.getPackageName());
                }
            });
        }
    };
    private final Context context;

    private ApkApi(Context context) {
        this.context = context;
    }

    private static volatile ApkApi instance;

    /**
     * Only the map is cleared: tasks already running are not cancelled, and their listeners still
     * fire later.
     */
    synchronized public static void destroy() {
        if (instance != null) {
            instance.fileDownloads.clear();
            instance = null;
        }
    }

    /**
     * Only the first context passed in is kept; later arguments are ignored until destroy resets
     * the instance.
     */
    synchronized public static ApkApi getInstance(Context context) {
        if (null == instance) {
            instance = new ApkApi(context);
        }

        return instance;
    }

    private void startLoadingTask(AppUpdateDto app, NetworkApiListener listener) {
        DownloadApkAsyncTask task = new DownloadApkAsyncTask(app, context, listener);
        fileDownloads.put(app.getPackageName(), task);
        task.execute();
    }

    public void cancelFileLoading(String packageName) {
        DownloadApkAsyncTask task = fileDownloads.remove(packageName);
        if (task == null) return;
        // cancel(false) does not interrupt the worker thread; the download loop stops only when it
        // next checks isCancelled.
        task.cancel(false);
    }


    public ApkDownloadStatus getDownloadStatus(String packageName) {
        // A missing entry and an entry holding null both count as NONE.
        if (!fileDownloads.containsKey(packageName)) {
            return ApkDownloadStatus.NONE;
        }

        DownloadApkAsyncTask task = fileDownloads.get(packageName);
        if (task == null) {
            return ApkDownloadStatus.NONE;
        }

        switch (task.getStatus()) {
            case RUNNING:
                return  ApkDownloadStatus.RUNNING;
            case PENDING:
                return  ApkDownloadStatus.PENDING;
            case FINISHED:
            // Every status other than RUNNING or PENDING is reported as FINISHED.
            default:
                return ApkDownloadStatus.FINISHED;
        }
    }

    public void loadApk(AppUpdateDto app) {
        // Unlike the overload below, this does not cancel an earlier task for the same package;
        // put just replaces its entry, and the old task keeps running untracked.
        startLoadingTask(app, cancelListener);
    }

    public void loadApk(AppUpdateDto app, NetworkApiListener listener) {
        // Any tracked task, even a finished one, is removed and cancelled before the new one
        // starts.
        if (getDownloadStatus(app.getPackageName()) != ApkDownloadStatus.NONE) {
            cancelFileLoading(app.getPackageName());
        }

        startLoadingTask(app, listener);
    }
}
