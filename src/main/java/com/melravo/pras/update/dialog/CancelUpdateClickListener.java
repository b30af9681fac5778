/*
 * The host, through UpdateCallbacks, is told which package's download to stop. Without a listener
 * the dialog is only cancelled.
 */
package com.melravo.pras.update.dialog;

import android.view.View;

/**
 * Stops the download, which ApkApi keys by package name, and its job, then closes the dialog.
 */
public class CancelUpdateClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public CancelUpdateClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.cancelUpdate(dialog.checkResult.getResult().getPackageName());
        }
        dialog.cancel();
    }
}
