// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): the ad network can't be had here, so every request loads no ad and
// says so through the listener's onError.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    /** the error code of a request that got no ad */
    public static final int ERROR_NO_AD = 20001;

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        listener.onError(ERROR_NO_AD, "no ad: the ad network is not available (slot " + slot.getCodeId() + ")");
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, "no ad: the ad network is not available (slot " + slot.getCodeId() + ")");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, "no ad: the ad network is not available (slot " + slot.getCodeId() + ")");
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        listener.onError(ERROR_NO_AD, "no ad: the ad network is not available (slot " + slot.getCodeId() + ")");
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }
}
