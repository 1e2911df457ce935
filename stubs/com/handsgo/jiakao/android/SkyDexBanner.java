// Stand-in for the banner ad of the Baidu ad network (the app imports it as com.handsgo.jiakao.android), which is not
// rebuilt here: there is no ad network, so once it has a listener the banner answers "no ad" through onAdFailed.
package com.handsgo.jiakao.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class SkyDexBanner extends FrameLayout {

    public SkyDexBanner(Context context, String appId, String placeId) {
        super(context);
    }

    public void setListener(final SkyDexBannerListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad"));
        }
    }
}
