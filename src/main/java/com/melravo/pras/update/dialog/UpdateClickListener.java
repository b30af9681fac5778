/*
 * On a click, downloadAndInstall runs on the dialog that owns this listener.
 */
package com.melravo.pras.update.dialog;

import android.view.View;

public class UpdateClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public UpdateClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.downloadAndInstall();
    }
}
