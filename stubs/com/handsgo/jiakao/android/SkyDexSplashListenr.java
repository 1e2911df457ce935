// Stand-in for the splash listener of the Baidu ad network (the app imports it as
// com.handsgo.jiakao.android.SkyDexSplashListenr); see SkyDexSplash.
package com.handsgo.jiakao.android;

public interface SkyDexSplashListenr {
    void onAdPresent();

    void onAdFailed(String message);

    void onAdDismissed();

    void onAdClick();
}
