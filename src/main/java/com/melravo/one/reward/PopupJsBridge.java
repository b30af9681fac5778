/*
 * Exposes two JavaScript-callable methods that relay popup events to a listener. With a null
 * listener, both calls do nothing.
 */
package com.melravo.one.reward;

import android.webkit.JavascriptInterface;

public final class PopupJsBridge {
   private final PopupListener listener;

   public PopupJsBridge(PopupListener listener) {
      this.listener = listener;
   }

   /**
    * WebView invokes these on its own background thread, not on the UI thread.
    */
   @JavascriptInterface
   public final void closePopup() {
      PopupListener listener = this.listener;
      if (listener != null) {
         listener.onClosePopup();
      }

   }

   @JavascriptInterface
   public final void passData(String data) {
      PopupListener listener = this.listener;
      if (listener != null) {
         listener.onPassData(data);
      }

   }
}
