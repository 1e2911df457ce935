// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a loaded splash ad (none loads here).
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
