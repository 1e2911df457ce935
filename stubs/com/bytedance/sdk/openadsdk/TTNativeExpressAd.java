// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a loaded template ad, which draws its own view. The
// stand-in loads none, so no instance is ever made; the type is what the app's code shows one through.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
