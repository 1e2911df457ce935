/*
 * Wraps the ad loader for one view and for two fixed ad slots. loadAd hides the view, starts an
 * asynchronous load and then shows or hides the view as the loader reports back, passing each
 * event on to the caller's callback when one is given. getFeedAd and getBannerAd load
 * synchronously on the calling thread and return null when the load throws.
 */
package app.debug.tools;

import android.view.View;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.List;

public final class AdHelper {

    public static void loadAd(final AdView view, int adId, final AdCallback callback) {
        // 默认不显示
        view.setVisibility(View.GONE);

        AdOptions.Builder options = new AdOptions.Builder(adId);
        view.setForeverLoop(true);
        // The wrapper keeps visibility in step with the result: the view is shown only on a
        // successful load and hidden on dismiss or error, while leaving the app changes nothing.
        AdLoader.getInstance().loadAdView(view, options.build(), new AdCallback() {
            @Override
            public void onAdDismiss() {
                view.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            @Override
            public void onAdLoaded(List<AdItemHandler> adItemList) {
                view.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onAdLoaded(adItemList);
                }
            }

            @Override
            public void onLeaveApp() {
                if (callback != null) {
                    callback.onLeaveApp();
                }
            }

            @Override
            public void onReceiveError(Throwable exception) {
                view.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onReceiveError(exception);
                }
            }
        });

    }

    public static Ad getFeedAd() {
        AdOptions.Builder options = new AdOptions.Builder(101);
        try {
            // Blocks until the load ends. Any throwable is logged and turned into null, including
            // the NullPointerException raised when loadAdSync returns null.
            return AdLoader.getInstance().loadAdSync(options.build()).getAd();
        } catch (Throwable e) {
            SaturnLog.logException(e);
        }
        return null;
    }

    public static Ad getBannerAd() {
        AdOptions.Builder options = new AdOptions.Builder(137);
        try {
            return AdLoader.getInstance().loadAdSync(options.build()).getAd();
        } catch (Throwable e) {
            SaturnLog.logException(e);
        }
        return null;
    }

}
