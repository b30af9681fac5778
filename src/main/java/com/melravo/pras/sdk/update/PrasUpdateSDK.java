/*
 * Builds an update client around an UpdatesManager and forwards each check, preload and install
 * request to it, with results returned as Bundles through ResponseHandler. Instances come only
 * from the static create methods, which run init before returning, so the manager exists before
 * any forwarding call. init also makes sure the shared DebugSettings object exists and sets its
 * debug flag from isQA, which returns false, so debug logging is off.
 */
package com.melravo.pras.sdk.update;

import android.content.Context;
import android.os.Bundle;

import com.melravo.pras.sdk.update.network.UpdatesManager;
import com.melravo.pras.update.util.DebugSettings;

public class PrasUpdateSDK implements IPrasUpdateSDK {

    public static IPrasUpdateSDK create(Context context, String serverHost) {
        PrasUpdateSDK implementation = new PrasUpdateSDK();
        implementation.init(context, serverHost, "prod");
        return implementation;
    }

    /**
     * stageName is passed through to UpdatesManager. The other overload passes "prod".
     */
    public static IPrasUpdateSDK create(Context context, String serverHost, String stageName) {
        PrasUpdateSDK implementation = new PrasUpdateSDK();
        implementation.init(context, serverHost, stageName);
        return implementation;
    }

    private UpdatesManager updatesManager;

    private PrasUpdateSDK() {}

    private boolean isQA() {
        return false;
    }

    private void init(Context context, String serverHost, String stageName) {
        // The manager gets the hosting app's own package name, read from the given context, along
        // with the stage and host.
        updatesManager = new UpdatesManager(context, stageName, serverHost, context.getPackageName(), isQA());
        // Creating the settings object when absent keeps the flag write below from throwing
        // NullPointerException.
        if (DebugSettings.instance == null) {
            DebugSettings.instance = new DebugSettings();
        }
        DebugSettings.instance.isDebugEnable = isQA();
    }

    @Override
    public void checkAppUpdate(ResponseHandler responseHandler) {
        updatesManager.checkAppUpdate(responseHandler);
    }

    @Override
    public void preloadUpdate(ResponseHandler responseHandler) {
        updatesManager.preloadUpdate(responseHandler);
    }

    @Override
    public void performUpdate(ResponseHandler responseHandler, boolean forceInstall) {
        updatesManager.performAppUpdate(responseHandler, forceInstall);
    }

    @Override
    public void performUpdate(ResponseHandler responseHandler) {
        // Same as calling the two-argument overload with forceInstall set to true.
        updatesManager.performAppUpdate(responseHandler, true);
    }

    public int _getSdkVersionCode() {
        return 1003;
    }

    public interface ResponseHandler {
        void onResponse(Bundle response);
    }
}
