package app.core;

import app.core.util.NetworkUtils;

/**
 * Connectivity checks under the names the schedulers call, over NetworkUtils.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !NetworkUtils.isConnected();
    }
}
