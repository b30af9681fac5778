package com.melravo.pras.update.dialog;

import android.view.View;

/**
 * Closes the dialog, answering the caller RESULT_OK.
 */
public class LaterClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public LaterClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
