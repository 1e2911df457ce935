/*
 * Reward-ad loader that plugs into ThirdLoader with MediaThirdConfig as its config and AdWrapper
 * as its result. doLoad hands the SDK application context, the config's app id and position id,
 * and the caller's callback to a single BaiduJkRewardWrapLoader held for the loader's lifetime.
 * cancel and setListener forward to that same instance, so all calls act on one shared wrapper.
 */
package app.advert.third.reward;

import android.app.Application;

import androidx.annotation.RestrictTo;

import app.ad.load.LoadCallback;
import app.advert.core.AdSdk;
import app.ad.model.AdWrapper;
import app.ad.model.VideoAdListener;
import advert.data.params.AdRequestParams;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.reward.BaiduJkRewardWrapLoader;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdRewardLoader extends ThirdLoader<AdWrapper, MediaThirdConfig, Void> {
    public final BaiduJkRewardWrapLoader wrapLoader = new BaiduJkRewardWrapLoader();

    public ThirdRewardLoader() {
        super(15000, null);
    }

    @Override
    public void doLoad(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull MediaThirdConfig mediaThirdConfig, @Nullable Void extra, @NotNull LoadCallback<AdWrapper> loadCallback, @Nullable AdRequestParams adRequestParams) {
        // The config must carry both an app id and a position id; if either is null,
        // NullPointerException is thrown, no load starts and loadCallback is not called.
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(mediaThirdConfig, "config");
        Intrinsics.checkNotNullParameter(loadCallback, "loadCallback");
        BaiduJkRewardWrapLoader baiduJkRewardWrapLoader = this.wrapLoader;
        Application context = AdSdk.instance.getContext();
        String appId = mediaThirdConfig.getAppId();
        if (appId != null) {
            String posId = mediaThirdConfig.getPosId();
            if (posId != null) {
                baiduJkRewardWrapLoader.load(context, appId, posId, loadCallback);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final void cancel() {
        this.wrapLoader.showReward();
    }

    /**
     * The listener is stored on the wrapper, not on this loader.
     */
    public final void setListener(@NotNull VideoAdListener videoAdListener) {
        Intrinsics.checkNotNullParameter(videoAdListener, "l");
        this.wrapLoader.setListener(videoAdListener);
    }
}
