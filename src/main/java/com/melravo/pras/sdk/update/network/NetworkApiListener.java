package com.melravo.pras.sdk.update.network;

public interface NetworkApiListener {

    void onResponse(Object result);
}
