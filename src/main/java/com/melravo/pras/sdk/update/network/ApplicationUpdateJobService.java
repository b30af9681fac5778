/*
 * Runs a scheduled job that downloads the APK described in the job extras and relays the
 * download's progress and outcome as app broadcasts. onCreate gets the shared ApkApi and registers
 * a non-exported receiver for DownloadApkAsyncTask's INSTALL_APK_ACTION intents. onStartJob starts
 * the download, and each intent the task sends is routed by its TYPE extra to onLoaded,
 * onProgress, onCanceled or onFailed. These rebroadcast under this class's UPDATE_STATE_CHANGED
 * action. The three final outcomes drop the ApkApi entry and call jobFinished without
 * rescheduling. onDestroy unregisters the receiver and clears the ApkApi reference.
 */
package com.melravo.pras.sdk.update.network;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.update.util.ApkInstaller;
import com.melravo.pras.update.util.DebugSettings;

import java.io.File;

public class ApplicationUpdateJobService extends JobService {
    private final String TAG = "PrasUpdateSDK";
    /**
     * Created and registered once per service instance in onCreate, and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadingStatusReceiver;
    private final IntentFilter downloadingStatusFilter = new IntentFilter(DownloadApkAsyncTask.INSTALL_APK_ACTION);

    /**
     * Saved in onStartJob because jobFinished is called later from the outcome callbacks and needs
     * the same parameters.
     */
    private JobParameters mParams;
    private AppUpdateDto appUpdateDto;
    private ApkApi api;

    /**
     * Built from the simple class name, so renaming the class changes this action and every extra
     * key that listeners read.
     */
    public String getUpdateServiceActionName() {
        return "com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".UPDATE_STATE_CHANGED";
    }

    private Intent getDefaultIntent(String packageName, String messageType) {
        Intent intent = new Intent();
        intent.setAction(getUpdateServiceActionName());
        // Key example: "com.melravo.pras.sdk.ApplicationUpdateJobService.PACKAGE_NAME".
        intent.putExtra("com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".PACKAGE_NAME", packageName);
        intent.putExtra("com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".TYPE", messageType);
        return intent;
    }

    private void sendCompletedBroadcast(String packageName, int versionCode) {
        // The TYPE value follows the same pattern, ending in ".COMPLETED" here.
        Intent intent = getDefaultIntent(packageName, "com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".COMPLETED");
        intent.putExtra("com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".VERSION_CODE", versionCode);
        sendBroadcast(intent);
    }

    private void sendCanceledBroadcast(String packageName) {
        sendBroadcast(getDefaultIntent(packageName, "com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".CANCELED"));
    }

    private void sendFailedBroadcast(String packageName, String errorMessage) {
        Intent intent = getDefaultIntent(packageName, "com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".FAILURE");
        intent.putExtra("com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".ERROR_MESSAGE", errorMessage);
        sendBroadcast(intent);
    }

    private void sendProgressBroadcast(String packageName, int progress) {
        Intent intent = getDefaultIntent(packageName, "com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".PROGRESS");
        intent.putExtra("com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".PROGRESS", progress);
        sendBroadcast(intent);
    }

    private void onStartLoading(String packageName) {
        // Listeners get a 0 progress event as soon as the job starts, before the task reports
        // anything.
        int progress = 0;
        sendProgressBroadcast(packageName, progress);
    }


    public void onCanceled(String packageName) {
        removeFromLoading(packageName);
        sendCanceledBroadcast(packageName);
        jobFinished(mParams, false);
    }


    public void onFailed(String packageName, Exception cause) {
        removeFromLoading(packageName);
        // Only the message text is broadcast, not the exception, and it may be null.
        sendFailedBroadcast(packageName, cause.getMessage());

        // Makes sure the shared settings object exists before its flag is read.
        if (DebugSettings.instance == null) {
            DebugSettings.instance = new DebugSettings();
        }
        if (DebugSettings.instance.isDebugEnable)
            Log.e(TAG, "AppUpdateService", cause);

        jobFinished(mParams, false);
    }

    public void onLoaded(String packageName, File output, int versionCode) {
        // The completed broadcast goes out before installation starts, and the ApkApi entry is
        // dropped only after install returns.
        sendCompletedBroadcast(packageName, versionCode);
        ApkInstaller.install(output, getApplication());
        removeFromLoading(packageName);
        jobFinished(mParams, false);
    }

    private void onReceiveDownloadUpdate(Intent intent) {
        String packageName = intent.getStringExtra(DownloadApkAsyncTask.PACKAGE_NAME);
        String broadcastType = intent.getStringExtra(DownloadApkAsyncTask.TYPE);

        // Intents whose type matches none of the four branches are ignored.
        if (DownloadApkAsyncTask.DOWNLOAD_COMPLETED.equals(broadcastType)) {
            // The task stores the File itself as a Serializable extra, under the same key as the
            // type value.
            File output = (File) intent.getSerializableExtra(DownloadApkAsyncTask.DOWNLOAD_COMPLETED);
            // The version code falls back to 0 if the extra is missing.
            onLoaded(packageName, output, intent.getIntExtra(DownloadApkAsyncTask.VERSION_CODE, 0));
        } else if (DownloadApkAsyncTask.DOWNLOAD_PROGRESS.equals(broadcastType)) {
            // Progress falls back to -1 if the extra is missing.
            onProgress(packageName, intent.getIntExtra(DownloadApkAsyncTask.DOWNLOAD_PROGRESS, -1));
        } else if (DownloadApkAsyncTask.DOWNLOAD_CANCELED.equals(broadcastType)) {
            onCanceled(packageName);
        } else if (DownloadApkAsyncTask.DOWNLOAD_FAILED.equals(broadcastType)) {
            onFailed(packageName, (Exception) intent.getSerializableExtra(DownloadApkAsyncTask.DOWNLOAD_FAILED));
        }
    }

    public void onProgress(String packageName, int progress) {
        sendProgressBroadcast(packageName, progress);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is passed because ApkApi keeps the first context it receives for
        // as long as the instance lives.
        api = ApkApi.getInstance(getApplication());

        if (null == downloadingStatusReceiver) {
            downloadingStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ApplicationUpdateJobService.this.onReceiveDownloadUpdate(intent);
                }
            };

            // A non-exported receiver accepts only this app's broadcasts; the task sets its own
            // package on its intents, so they arrive here.
            ContextCompat.registerReceiver(this, downloadingStatusReceiver, downloadingStatusFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadingStatusReceiver);
        downloadingStatusReceiver = null;
        api = null;
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mParams = params;
        PersistableBundle bundle = params.getExtras();
        // The APK details are a nested PersistableBundle under this key; if the key is missing,
        // AppUpdateDto gets null.
        appUpdateDto = new AppUpdateDto(bundle.getPersistableBundle("pras_sdk_application_update_job_service_apk_info_arg"));

        // Returning false reports that no work is in progress, so the job ends at once.
        if (null == api) return false;
        // The one-argument loadApk uses ApkApi's default listener and does not cancel an earlier
        // task for this package.
        api.loadApk(appUpdateDto);
        onStartLoading(appUpdateDto.getPackageName());
        // Returning true keeps the job active until one of the outcome callbacks calls
        // jobFinished.
        return true;
    }

    public void removeFromLoading(String packageName) {
        if (null != api) {
            api.cancelFileLoading(packageName);
        }
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // When the system stops the job it is not rescheduled, and the download is not cancelled
        // here.
        return false;
    }
}
