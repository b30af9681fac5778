/*
 * Callback that receives a request's response object together with an exception.
 */
package com.melravo.pras.sdk.update.network;

public interface GetRequestListener {
    void onResponse(Object response, Exception error);
}
