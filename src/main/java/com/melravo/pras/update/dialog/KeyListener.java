/*
 * Routes the back key to a CloseClickListener of the same dialog. Returning true for both press
 * and release means the close runs once, on release.
 */
package com.melravo.pras.update.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key and acts on its release as the close button does.
 */
public class KeyListener implements DialogInterface.OnKeyListener {
    private final CloseClickListener closeListener;

    public KeyListener(CheckUpdateDialog dialog) {
        closeListener = new CloseClickListener(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys return false, which leaves them to the dialog's default handling.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            closeListener.onClick(null);
        }
        return true;
    }
}
