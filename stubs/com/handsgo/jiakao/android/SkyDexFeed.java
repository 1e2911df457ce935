// Stand-in for the feed (native) ad request of the Baidu ad network (the app imports its classes as
// com.handsgo.jiakao.android), which is not rebuilt here: there is no ad network, so a request answers "no ad"
// through the listener's onNativeFail.
package com.handsgo.jiakao.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class SkyDexFeed {

    /** Hears the outcome of a feed request. */
    public interface SkyDexFeedNetworkListener {
        void onNativeLoad(List<SkyDexFeedNetworkResponse> ads);

        void onNativeFail(String reason);
    }

    private final SkyDexFeedNetworkListener listener;

    public SkyDexFeed(Context context, String appId, String placeId, SkyDexFeedNetworkListener listener) {
        this.listener = listener;
    }

    /** Asks the ad network for feed ads: there is none, so the listener hears "no ad". */
    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeFail("no ad"));
    }
}
