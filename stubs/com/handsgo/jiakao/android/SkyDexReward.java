// Stand-in for the reward video ad of the Baidu ad network (the app imports it as
// com.handsgo.jiakao.android.SkyDexReward), which is not rebuilt here: there is no ad network, so a
// load answers "no ad" through the listener's onAdFailed, and the ad is never ready to show.
package com.handsgo.jiakao.android;

import android.content.Context;

public class SkyDexReward {

    /** Hears how the reward video goes. */
    public interface SkyDexRewardAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);
    }

    private final SkyDexRewardAdListener listener;

    public SkyDexReward(Context context, String appId, String placeId, SkyDexRewardAdListener listener) {
        this.listener = listener;
    }

    /** Asks the ad network for a video: there is none, so the listener hears "no ad". */
    public void load() {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing loaded, so nothing shows. */
    public void show() {
    }
}
