/*
 * Rejects an ad item whose main image's width-to-height ratio strays too far from the ratio the
 * slot's parameters require, and logs the outcome either way. Items without an image URL, slots
 * with no ratio set, and images with a missing or zero size all pass.
 */
package app.ad.filter;

import androidx.annotation.RestrictTo;

import app.core.util.StringUtils;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent;

import advert.data.params.AdItemFilterParams;

import app.ad.log.AdLogger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public final class ImageRatioFilter implements AdOptions.AdItemFilter {
    public final AdItemFilterParams params;


    public ImageRatioFilter(@NotNull AdItemFilterParams params) {
        Intrinsics.checkNotNullParameter(params, "params");
        this.params = params;
    }

    @Override
    public boolean filter(@NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        if (StringUtils.isEmpty(adItem.getItemImageUrl())) {
            //不是图片或者gif，直接通过
            return false;
        }

        if (params.getAspectRatio() <= 0) {
            //没有设置广告位图片比例，直接通过
            return false;
        }

        // The image size is read from the item's logic model, where AdImagePreloader stores it, so
        // this check relies on that preload having run.
        AdItemImages image = adItem.getAdItemLogicModel$advert_sdk_release().getImage();
        if (image != null && image.getWidth() != 0 && image.getHeight() != 0) {
            // Width is cast to float before the division, so 1080 by 1920 gives 0.5625 rather than
            // the integer 0.
            float imageRatio = (float) image.getWidth() * 1F / image.getHeight();

            float dif = Math.abs(imageRatio - params.getAspectRatio());
            // Example: a ratio of 0.5625 against a required 0.5 gives a dif of 0.0625; with a
            // maximum of 0.05 the item is removed, and with 0.1 it is kept.
            if (dif > params.getMaxAspectRatioDif()) {
                //不满足差值的条件，过滤掉
                AdEvent.INSTANCE.postStartUpEvent("图片比例异", adItem.getAdSpaceId(), adItem.getAdvertId());
                String msg = "广告位" + params.getAd().getId() + "资源" + adItem.getAdvertId() + "被移除，ratio:" + imageRatio +
                        "，要求Ratio:" + params.getAspectRatio() + "，dif:" + dif +
                        "，maxDif:" + params.getMaxAspectRatioDif();
                AdLogger logger = new AdLogger();
                logger.reset();
                logger.setCategory();
                logger.setTag("filter");
                logger.setAdItem(adItem);
                logger.setMessage(msg);
                logger.log();
                return true;
            } else {
                String msg = "广告位" + params.getAd().getId() + "资源" + adItem.getAdvertId() + "，ratio:" + imageRatio +
                        "，要求Ratio:" + params.getAspectRatio() + "，dif:" + dif +
                        "，maxDif:" + params.getMaxAspectRatioDif();
                AdLogger logger = new AdLogger();
                logger.reset();
                logger.setCategory();
                logger.setTag("filter");
                logger.setAdItem(adItem);
                logger.setMessage(msg);
                logger.log();
            }
        }
        return false;
    }
}
