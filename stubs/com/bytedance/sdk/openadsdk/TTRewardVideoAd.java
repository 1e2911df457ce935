// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a loaded reward video. The stand-in loads none, so no
// instance is ever made; the type is what the app's code shows one through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();
    }
}
