/*
 * State 5 is also what CloseClickListener picks during a download, and ContinueClickListener goes
 * from there back to 4.
 */
package com.melravo.pras.update.dialog;

import android.view.View;

/**
 * Cancel while downloading: asks whether to stop the update.
 */
public class CancelClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public CancelClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.setDialogState(5);
    }
}
