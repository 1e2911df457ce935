// Stand-in for Tencent's ad network SDK (com.qq.e), an ad service that is not rebuilt here: a reward video request, which loads no ad and says so through onError.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noAdNetwork()));
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
    }

    /** No ad was loaded, so none has been shown. */
    public boolean hasShown() {
        return false;
    }

    /** When a loaded ad expires (elapsed-realtime ms); with no ad loaded, at once. */
    public long getExpireTimestamp() {
        return 0L;
    }
}
