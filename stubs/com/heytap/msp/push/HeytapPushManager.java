// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push): the HeyTap push service isn't there. It
// says push isn't supported, a registration answers with the "not supported" code and no id, and there is
// no registration id.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** the response code of a registration when the system has no HeyTap push service */
    public static final int CODE_NOT_SUPPORTED = -2;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }

    public static String getRegisterID() {
        return null;
    }

    public static void resumePush() {
    }

    public static void pausePush() {
    }
}
