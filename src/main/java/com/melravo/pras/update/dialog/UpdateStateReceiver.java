/*
 * Turns the download job's broadcasts into changes in the dialog. Progress updates the frame.
 * Completion records the version code and closes the dialog. Failure shows state 7, and
 * cancellation closes the dialog. Both the type values and the extra keys share one prefix.
 */
package com.melravo.pras.update.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melravo.pras.sdk.update.network.ApplicationUpdateJobService;
import com.melravo.pras.update.util.DebugSettings;
import com.melravo.pras.update.util.UpdateTracker;

/**
 * Shows the download job's broadcasts in the dialog. Extra names are built as the job builds them.
 */
public class UpdateStateReceiver extends BroadcastReceiver {
    /**
     * getSimpleName gives the job class's bare name, so the TYPE key becomes
     * "com.melravo.pras.sdk.ApplicationUpdateJobService.TYPE".
     */
    private static final String PREFIX = "com.melravo.pras.sdk." + ApplicationUpdateJobService.class.getSimpleName() + ".";

    private final CheckUpdateDialog dialog;

    public UpdateStateReceiver(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no TYPE extra, or with a type that matches no branch, is ignored.
        String type = intent.getStringExtra(PREFIX + "TYPE");
        if ((PREFIX + "PROGRESS").equals(type)) {
            // A missing PROGRESS extra counts as 0.
            dialog.downloadProgress = intent.getIntExtra(PREFIX + "PROGRESS", 0);
            dialog.frame.setProgressValue(dialog.downloadProgress);
        } else if ((PREFIX + "COMPLETED").equals(type)) {
            try {
                // getInstance throws IllegalStateException when no tracker has been created. That
                // is only logged, so the event is still tracked and the dialog still closes.
                UpdateTracker.getInstance().trackVersion(intent.getIntExtra(PREFIX + "VERSION_CODE", 0));
            } catch (IllegalStateException e) {
                DebugSettings.log(e.getMessage());
            }
            dialog.trackEvent("result_app_downloading_success");
            dialog.cancel();
        } else if ((PREFIX + "FAILURE").equals(type)) {
            dialog.setDialogState(7);
        } else if ((PREFIX + "CANCELED").equals(type)) {
            dialog.cancel();
        }
    }
}
