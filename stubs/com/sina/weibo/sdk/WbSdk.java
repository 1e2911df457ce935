// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the sharing service can't be had here. isWbInstall tells whether the
// Weibo app is on the device; install only keeps the app's auth info.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
