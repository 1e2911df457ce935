// Stand-in for the vivo push SDK (com.vivo.push): the vivo push service isn't there: it says push isn't supported, has no
// registration id, and every switch of push answers with the "not supported" code.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** the state code of a switch when the system has no vivo push service */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
