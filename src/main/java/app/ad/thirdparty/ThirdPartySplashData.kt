package app.ad.thirdparty

import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * A loaded Toutiao splash ad, kept until it is shown.
 */
class ThirdPartySplashData(val ad: TTSplashAd)
