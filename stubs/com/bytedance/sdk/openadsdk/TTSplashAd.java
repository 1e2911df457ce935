// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a loaded splash ad (none loads here), the view it
// draws itself into and what it reports once shown.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
