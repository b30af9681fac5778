/*
 * Hosts the update dialog fragment and runs the download as a JobScheduler job. onCreate shows a
 * fresh CheckUpdateDialog and publishes the activity through the static current field, which
 * onDestroy clears. scheduleUpdateJob packs an AppUpdateDto into job extras for
 * ApplicationUpdateJobService under job id 12321, and cancelUpdate stops the file loading and
 * cancels that same id.
 */
package com.melravo.pras.sdk.update.views.update;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melravo.pras.sdk.update.PrasUpdateSDK;
import com.melravo.pras.sdk.update.R;
import com.melravo.pras.sdk.update.network.ApkApi;
import com.melravo.pras.sdk.update.network.ApplicationUpdateJobService;
import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.update.util.DebugSettings;
import com.melravo.pras.update.dialog.CheckUpdateDialog;
import com.melravo.pras.update.dialog.UpdateCallbacks;

/**
 * Activity for displaying the application update dialog and
 * handle user's responses.
 */
public class AppUpdateActivity extends AppCompatActivity implements UpdateCallbacks {
    /**
     * Set in onCreate and nulled in onDestroy, so it is non-null only while an instance is alive.
     */
    public static AppUpdateActivity current;
    public static PrasUpdateSDK.ResponseHandler responseHandler;

    public final void scheduleUpdateJob(AppUpdateDto apk) {
        Application application = getApplication();
        ComponentName jobService = new ComponentName(application , ApplicationUpdateJobService.class);

        PersistableBundle content = new PersistableBundle();
        // The job service has to read the update info back from this exact key.
        content.putPersistableBundle("pras_sdk_application_update_job_service_apk_info_arg",apk.construnctPersistantBundle());


        // Id 12321 is shared with cancelUpdate, and scheduling again with the same id replaces a
        // pending job. Zero latency and a zero deadline let it run as soon as any network exists.
        // Because it is not persisted, it does not survive a reboot.
        JobInfo job = new JobInfo.Builder(12321,jobService)
                .setExtras(content)
                .setPersisted(false)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(0)
                .setMinimumLatency(0)
                .build();

        JobScheduler scheduler = (JobScheduler)getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The result is only logged; a RESULT_FAILURE is not retried.
        int scheduleStatus = scheduler.schedule(job);

        if(scheduleStatus == JobScheduler.RESULT_SUCCESS) {
            DebugSettings.log("Job scheduled");
        }else {
            DebugSettings.log("Job not scheduled");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps touches outside the window from finishing the activity.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_app_update);
        current = this;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String tag = "APP_UPDATE_DIALOG_FRAGMENT_TAG";
        // Removes any fragment left under the same tag, for example after recreation, so only one
        // dialog is shown.
        Fragment appUpdateDialogFragmentByTag = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (appUpdateDialogFragmentByTag != null){
            fragmentTransaction.remove(appUpdateDialogFragmentByTag);
        }
        // Adding to the back stack lets a back press pop the dialog.
        fragmentTransaction.addToBackStack(null);

        CheckUpdateDialog checkAppUpdateFragment = new CheckUpdateDialog();
        // show() adds the fragment to the passed transaction and commits it.
        checkAppUpdateFragment.show(fragmentTransaction, tag);
    }

    @Override
    public final void onDestroy() {
        ApkApi.destroy();
        super.onDestroy();
        // Clearing the static reference stops it from holding a destroyed activity.
        current = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void cancelUpdate(String packageName) {
        // Stops the download for this package and also drops the scheduled job.
        ApkApi.getInstance(getApplication()).cancelFileLoading(packageName);

        JobScheduler scheduler = (JobScheduler) getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // This must equal the id used in scheduleUpdateJob; cancelling an id with no job does
        // nothing.
        int appDownloadJobCode = 12321;
        scheduler.cancel(appDownloadJobCode);
    }
}
