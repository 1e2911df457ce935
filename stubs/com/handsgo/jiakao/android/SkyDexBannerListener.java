// Stand-in for the banner ad of the Baidu ad network (the app imports it as com.handsgo.jiakao.android), which is not
// rebuilt here: what a banner reports.
package com.handsgo.jiakao.android;

public interface SkyDexBannerListener {
    void onAdReady();

    void onAdFailed(String reason);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
