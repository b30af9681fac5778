/*
 * A separate class for the Later button; all its behaviour comes unchanged from OkClickListener.
 */
package com.melravo.pras.update.dialog;

/**
 * Later on the offered update: closes the dialog as OK does, answering the caller RESULT_OK.
 */
public class LaterClickListener extends OkClickListener {

    public LaterClickListener(CheckUpdateDialog dialog) {
        super(dialog);
    }
}
