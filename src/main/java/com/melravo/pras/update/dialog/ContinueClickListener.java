/*
 * Returns to state 4, undoing the stop question that CancelClickListener and CloseClickListener
 * raise with state 5.
 */
package com.melravo.pras.update.dialog;

import android.view.View;

/**
 * Goes back to the download.
 */
public class ContinueClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public ContinueClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.setDialogState(4);
    }
}
