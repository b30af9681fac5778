/*
 * Callback contract for closing a popup and for receiving a data string from it.
 */
package com.melravo.one.reward;

public interface PopupListener {
   void onClosePopup();

   void onPassData(String data);
}
