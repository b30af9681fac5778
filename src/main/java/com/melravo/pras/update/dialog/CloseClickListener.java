/*
 * KeyListener also uses this listener for the back key and passes a null view, which onClick never
 * reads.
 */
package com.melravo.pras.update.dialog;

import android.view.View;

/**
 * While downloading, asks whether to stop the update; otherwise closes the dialog.
 */
public class CloseClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public CloseClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.dialogState == 4) {
            dialog.setDialogState(5);
        } else {
            dialog.cancel();
        }
    }
}
