// Stand-in for Tencent's ad network SDK (com.qq.e), an ad service that is not rebuilt here: a splash ad request, which gets no ad and says so through onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAdNetwork()));
    }
}
