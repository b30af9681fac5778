/*
 * onClick only calls dialog.cancel, so whatever the dialog does on cancel applies to every button
 * built on this class.
 */
package com.melravo.pras.update.dialog;

import android.view.View;

/**
 * Closes the dialog, answering the caller RESULT_OK.
 */
public class OkClickListener implements View.OnClickListener {
    private final CheckUpdateDialog dialog;

    public OkClickListener(CheckUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
