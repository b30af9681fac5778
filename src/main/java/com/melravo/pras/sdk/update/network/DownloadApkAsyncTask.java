/*
 * Downloads one APK into the app's files directory and reports each stage as a broadcast limited
 * to the app's own package, using INSTALL_APK_ACTION with TYPE and PACKAGE_NAME extras.
 * doInBackground first reuses a file that already passes ApkInstaller.isValid. Otherwise it
 * deletes the package's older files, streams the URL to disk while sending progress and checking
 * for cancellation, then validates the result. The outcome broadcasts are sent from the background
 * thread. The returned ResponseCode reaches the finish listener through onPostExecute.
 */
package com.melravo.pras.sdk.update.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.sdk.update.network.models.DownloadApkResult;
import com.melravo.pras.update.util.ApkInstaller;
import com.melravo.pras.update.util.DebugSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadApkAsyncTask extends AsyncTask<Void, Integer, ResponseCode> {
    public static final String INSTALL_APK_ACTION = "com.melravo.pras.sdk.install_apk";

    public static final String PACKAGE_NAME = "download_apk_task_package_name";
    public static final String TYPE = "download_apk_task_type";
    public static final String VERSION_CODE = "download_apk_task_version_code";

    /**
     * Each DOWNLOAD_* value is sent as the TYPE extra and is also the key of that broadcast's
     * payload extra.
     */
    public static final String DOWNLOAD_COMPLETED = "download_apk_task_success";
    public static final String DOWNLOAD_FAILED = "download_apk_task_failure";
    public static final String DOWNLOAD_PROGRESS = "download_apk_task_progress";
    public static final String DOWNLOAD_CANCELED = "download_apk_task_canceled";

    private final AppUpdateDto appUpdateDto;
    private final Context context;
    /**
     * Not final because it is set to null after the first notification.
     */
    private NetworkApiListener finishListener;

    public DownloadApkAsyncTask(AppUpdateDto app, Context context, NetworkApiListener listener) {
        appUpdateDto = app;
        this.context = context;
        finishListener = listener;
    }

    @Override
    public ResponseCode doInBackground(Void... voids) {
        File filesDir = getFilesDir();
        // For package com.example.app with version 42 the file is "com.example.app_42.apk".
        File result = new File(filesDir, appUpdateDto.getPackageName() + "_" + appUpdateDto.getVersionCode() + ".apk");

        // A file already present and valid is reported as completed without any network access.
        if (ApkInstaller.isValid(result, appUpdateDto)) {
            onSuccess(result);
            return ResponseCode.RESULT_OK;
        }

        // Removes every file named "<package>_...", including a stale or partial copy of this
        // version, before downloading again.
        deleteOtherApplicationsFiles(getFilesDir(), appUpdateDto.getPackageName());
        String urlString = appUpdateDto.getApk();
        // The expected size comes from the update data, not from the connection; a size of 0 turns
        // off percentage progress.
        int contentLength = appUpdateDto.getSize();
        InputStream stream;
        OutputStream output = null;
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            // Avoid blocking indefinitely on connect or on a stalled read
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            // Failing to open the stream, for example on a bad URL or a timeout, is reported and
            // returns before any file is created.
            stream = connection.getInputStream();
        } catch (IOException tr) {
            onFailure(tr);
            return ResponseCode.RESULT_ERROR;
        }

        try {
            // Checked before the output file is opened, so a cancel while connecting leaves no new
            // file.
            if (isCancelled()) {
                onCancel();
                return ResponseCode.RESULT_ERROR;
            }

            long total = 0;
            byte[] data = new byte[4096];
            int count;

            // Both start at -1 so the first computed percentage always differs and is sent. With a
            // size of 0, tempProgress stays -1 and no progress is ever sent.
            int progress = -1;
            int tempProgress = -1;

            output = new FileOutputStream(result);

            while ((count = stream.read(data)) != -1) {
                if (isCancelled()) {
                    // The partial file is left on disk; the next run deletes it before downloading
                    // again.
                    output.close();
                    onCancel();
                    return ResponseCode.RESULT_ERROR;
                }

                output.write(data, 0, count);
                total += count;

                if (contentLength != 0) {
                    // For example, 8192 bytes of 40960 gives 8192*100/40960 = 20. Computing in
                    // double keeps total*100 from overflowing.
                    tempProgress = (int)((double)total * 100.0 / contentLength);
                }

                // At most one broadcast per whole-percent change, not one per 4096-byte read.
                if (tempProgress != progress) {
                    progress = tempProgress;
                    onProgress(progress);
                }

                if (isCancelled()) {
                    output.close();
                    onCancel();
                    return ResponseCode.RESULT_ERROR;
                }
            }
        } catch (IOException tr) {
            if (DebugSettings.instance == null) {
                DebugSettings.instance = new DebugSettings();
            }
            if (DebugSettings.instance.isDebugEnable)
                tr.printStackTrace();

            onFailure(tr);
            return ResponseCode.RESULT_ERROR;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (stream != null)
                    stream.close();
            } catch (Throwable ignore) {
                // Ignore
            }
        }

        // A finished download still has to pass validation; if it fails, a generic checksum error
        // is reported instead of success.
        if (ApkInstaller.isValid(result, appUpdateDto)) {
            onSuccess(result);
            return ResponseCode.RESULT_OK;
        }

        onFailure(new Exception("File checksum is invalid"));
        return ResponseCode.RESULT_ERROR;
    }

    /**
     * Errors on single files are swallowed, so one file that cannot be deleted does not stop the
     * others, and delete's return value is not checked.
     */
    private void deleteOtherApplicationsFiles(File dir, final String packageName) {
        if (dir.exists()) {
            String startWith = packageName + "_";
            File[] files = dir.listFiles((parent, name) -> name.startsWith(startWith));

            if (files != null) {
                for (File file : files) {
                    try {
                        file.delete();
                    } catch (SecurityException ex) {
                    }
                }
            }
        }
    }

    private void notifyFinishListener(ResponseCode responseCode) {
        // Clearing the listener after use means it is notified at most once.
        if (finishListener == null) return;

        DownloadApkResult result = new DownloadApkResult(appUpdateDto.getPackageName(), responseCode);
        finishListener.onResponse(result);
        finishListener = null;
    }

    private Intent getDefaultIntent(String type) {
        Intent intent = new Intent();
        intent.setAction(INSTALL_APK_ACTION);
        // Limiting the broadcast to this app's package lets it reach the service's non-exported
        // receiver.
        intent.setPackage(context.getPackageName());
        intent.putExtra(TYPE, type);
        intent.putExtra(PACKAGE_NAME, appUpdateDto.getPackageName());
        return intent;
    }

    public void onCancel() {
        sendIntent(getDefaultIntent(DOWNLOAD_CANCELED));
    }

    public void onFailure(Exception e) {
        Intent intent = getDefaultIntent(DOWNLOAD_FAILED);
        // Any exception can go into the intent, because Throwable is Serializable.
        intent.putExtra(DOWNLOAD_FAILED, e);
        sendIntent(intent);
    }

    public void onProgress(int progress) {
        Intent intent = getDefaultIntent(DOWNLOAD_PROGRESS);
        intent.putExtra(DOWNLOAD_PROGRESS, progress);
        sendIntent(intent);
    }

    public void onSuccess(File result) {
        Intent intent = getDefaultIntent(DOWNLOAD_COMPLETED);
        // The File is passed as a Serializable extra, and the receiver casts it back.
        intent.putExtra(DOWNLOAD_COMPLETED, result);
        intent.putExtra(VERSION_CODE, appUpdateDto.getVersionCode());
        sendIntent(intent);
    }

    private void sendIntent(Intent intent) {
        context.sendBroadcast(intent);
    }

    private File getFilesDir() {
        return context.getFilesDir();
    }

    /**
     * AsyncTask calls this only for tasks that were not cancelled, so a cancelled task never
     * notifies its listener.
     */
    @Override
    public void onPostExecute(ResponseCode responseCode) {
        notifyFinishListener(responseCode);
    }
}
