package cn.callalin.android.qichetoutiao.lib.manager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import app.core.httpclient.api.ApiCallback3;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;

import java.util.List;

/**
 * The small ad floating at a page's side. Once its ad has loaded it shows, keeps the ad's handler under
 * the id toutiao__picture_last_ad (the page reports the ad seen through it) and its tag is true while the
 * page may still slide it aside; without an ad it stays hidden.
 */
public class AdScaleView extends AdView {

    public AdScaleView(Context context) {
        this(context, null);
    }

    public AdScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the ad; the result is dropped once the page says it is gone. */
    public void loadAd(AdOptions.Builder builder, final ApiCallback3 destroyChecker) {
        AdLoader.getInstance().loadAd(this, builder.build(), new AdCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                if (destroyChecker != null && destroyChecker.isDestroyed()) {
                    return;
                }
                if (adItemHandlers == null || adItemHandlers.isEmpty()) {
                    setVisibility(View.GONE);
                    return;
                }
                setTag(R.id.toutiao__picture_last_ad, adItemHandlers.get(0));
                setTag(true);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                if (destroyChecker == null || !destroyChecker.isDestroyed()) {
                    handleLoadError();
                }
            }

            @Override
            public void onAdDismiss() {
                setVisibility(View.GONE);
            }

            @Override
            public void onLeaveApp() {
            }
        });
    }

    public void load(AdOptions.Builder builder, ApiCallback3 destroyChecker) {
        loadAd(builder, destroyChecker);
    }

    /** The weather channel's banner ad, loaded as the others. */
    public void preloadRewardAd(AdOptions.Builder builder, ApiCallback3 destroyChecker) {
        loadAd(builder, destroyChecker);
    }
}
