/*
 * Receives the answer to the dialog's update check. On success it wraps the response in a
 * CheckAppUpdateResult. In either case it moves the dialog to state 3, so the result screen is
 * drawn.
 */
package com.melravo.pras.update.dialog;

import com.melravo.pras.sdk.update.network.GetRequestListener;
import com.melravo.pras.sdk.update.network.models.AppUpdateDto;
import com.melravo.pras.sdk.update.network.models.results.CheckAppUpdateResult;

/**
 * Keeps the answer of the dialog's update check (none on an error) and shows the check result.
 */
public class UpdateCheckCallback implements GetRequestListener {
    private final CheckUpdateDialog dialog;

    public UpdateCheckCallback(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response, Exception error) {
        // The response is cast only when error is null. On an error checkResult becomes null, and
        // state 3 is drawn with no result.
        dialog.checkResult = error == null ? new CheckAppUpdateResult((AppUpdateDto) response) : null;
        dialog.setDialogState(3);
    }
}
