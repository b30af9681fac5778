/*
 * The four update operations: checking for an update, preloading it, and performing it, with or
 * without forceInstall.
 */
package com.melravo.pras.sdk.update;

/**
 * What a caller of the update SDK gets from PrasUpdateSDK.create. Each call answers a Bundle
 * through the handler.
 */
public interface IPrasUpdateSDK {
    void checkAppUpdate(PrasUpdateSDK.ResponseHandler responseHandler);

    void preloadUpdate(PrasUpdateSDK.ResponseHandler responseHandler);

    void performUpdate(PrasUpdateSDK.ResponseHandler responseHandler, boolean forceInstall);

    void performUpdate(PrasUpdateSDK.ResponseHandler responseHandler);
}
