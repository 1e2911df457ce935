// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect): QQ's sign-in and share service can't be had here, so every login and
// share answers through the listener's onError; the token given to it is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** the code every request answers with: no QQ service */
    public static final int ERROR_NO_SERVICE = -6;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    static void fail(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_SERVICE, "QQ service not available", null));
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener);
        return ERROR_NO_SERVICE;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    /** QQ sends no activity results here: none is handled */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }
}
