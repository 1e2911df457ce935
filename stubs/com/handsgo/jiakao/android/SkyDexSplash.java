// Stand-in for the splash ad of the Baidu ad network (the app imports it as
// com.handsgo.jiakao.android.SkyDexSplash), which is not rebuilt here: there is no ad network, so
// the request it starts answers "no ad" through the listener's onAdFailed, and nothing is shown.
package com.handsgo.jiakao.android;

import android.content.Context;
import android.view.ViewGroup;

public class SkyDexSplash {

    /** Starts the request for a splash shown in the container: there is none, so the listener hears "no ad". */
    public SkyDexSplash(Context context, ViewGroup container, SkyDexSplashListenr listener, String appId,
                        String placeId, boolean canClick) {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }
}
