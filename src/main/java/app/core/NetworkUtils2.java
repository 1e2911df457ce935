package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Whether the device has a network connection now.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isConnected() {
        Context context = CallalinConfig.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !isConnected();
    }
}
