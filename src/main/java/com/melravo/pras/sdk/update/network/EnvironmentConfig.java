/*
 * Holds one process-wide stage name and server host. init must run before getInstance, which
 * otherwise throws IllegalStateException, and each init replaces the previous instance.
 */
package com.melravo.pras.sdk.update.network;

public class EnvironmentConfig {

    private static EnvironmentConfig INSTANCE = null;

    private final String stageName;
    private final String serverHost;

    private EnvironmentConfig(String stageName, String serverHost) {
        this.stageName = stageName;
        this.serverHost = serverHost;
    }

    synchronized public static EnvironmentConfig getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Not initialized yet");
        }
        return INSTANCE;
    }

    synchronized public static void init(String stageName, String serverHost) {
        // Stored in lower case, so "PROD" becomes "prod"; a null stage throws
        // NullPointerException.
        String stage = stageName.toLowerCase();
        INSTANCE = new EnvironmentConfig(stage, serverHost);
    }

    public String getServerHost() {
        return serverHost;
    }
}
