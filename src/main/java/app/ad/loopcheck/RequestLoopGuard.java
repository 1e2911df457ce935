/*
 * Request setup step that turns off looping when an ad item is accepted by a Tencent image config,
 * a Toutiao multi-image config or a Baidu multi-image config. It reads the ad from the request's
 * build model and checks every item in order. The first match that occurs while looping is on
 * disables looping and logs one message.
 */
package app.ad.loopcheck;

import androidx.annotation.RestrictTo;

import advert.load.BuildModel;
import app.ad.container.slide.AdRequest;
import app.ad.container.slide.ContainerFactory;
import ad.third.baidu.BaiduMultiImageItem;
import ad.item.tencent.banner.TencentImageConfig;
import ad.third.config.ToutiaoMultiImageItem;
import app.ad.log.AdLogger;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RequestLoopGuard implements ContainerFactory.ContainerSetup {
    @Override
    public void apply(@NotNull AdRequest adRequest) {
        Intrinsics.checkNotNullParameter(adRequest, "request");
        BuildModel buildModel = adRequest.getBuildModel();
        // When there is no build model or no ad, nothing is checked and the loop flag keeps its
        // value.
        Ad ad = buildModel != null ? buildModel.getAd() : null;
        if (ad != null) {
            for (AdItem adItem :
                    ad.getList()) {
                // All three configs are built and checked for every item, even after looping has
                // already been switched off.
                TencentImageConfig tencentImageConfig = new TencentImageConfig(adItem);
                ValidType tencentValidType = tencentImageConfig.getValidType();
                ToutiaoMultiImageItem toutiaoMultiImageItem = new ToutiaoMultiImageItem(adItem);
                ValidType toutiaoValidType = toutiaoMultiImageItem.getValidType();
                BaiduMultiImageItem baiduMultiImageItem = new BaiduMultiImageItem(adItem);
                ValidType baiduValidType = baiduMultiImageItem.getValidType();
                // An item accepted by any of these third-party configs turns looping off
                boolean usesWrongValidTypeToLoadImages = tencentValidType == ValidType.Valid ||
                        tencentValidType == ValidType.BadMyConfig ||
                        toutiaoValidType == ValidType.Valid ||
                        toutiaoValidType == ValidType.BadMyConfig ||
                        baiduValidType == ValidType.Valid ||
                        baiduValidType == ValidType.BadMyConfig;
                // Because isLoop is checked too, only the first matching item logs. For items [no
                // match, match, match] with loop on, the second item sets loop false and logs, and
                // the third item skips this block.
                if (usesWrongValidTypeToLoadImages && adRequest.isLoop()) {
                    adRequest.setLoop(false); // 不能循环
                    AdLogger logger = AdLogger.factory.create();
                    logger.setTag("container");
                    logger.addMessage("can't loop with tencent 2.0 banner,set loop=false");
                    logger.print();
                }
            }
        }
    }
}
