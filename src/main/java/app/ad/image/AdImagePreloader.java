/*
 * Looks up the size of each ad item's images through the SDK image loader and records the sizes,
 * with the time taken, on the item's logic model. preloadImages walks every item of the ad.
 * createImageInfo turns one URL into a sized image record, or returns null when the URL is empty
 * or no size comes back. ImageRatioFilter later compares the recorded sizes.
 */
package app.ad.image;

import androidx.annotation.RestrictTo;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import app.advert.core.AdSdk;
import app.ad.view.AdImageSize;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.priv.data.model.AdItemLogicModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public final class AdImagePreloader {
    public final Ad ad;

    public AdImagePreloader(@NotNull Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.ad = ad;
    }

    public final void preloadImages() {
        // An ad with no items leaves every model untouched.
        if (CollectionUtils.isEmpty((Collection<?>) ad.getList())) {
            return;
        }

        for (AdItem adItem : ad.getList()) {
            long spend = System.currentTimeMillis();
            AdItemLogicModel model = adItem.getAdItemLogicModel$advert_sdk_release();

            // The list is cleared first, so repeated preloads do not pile up duplicate entries.
            model.getAllImagesNoAvatar().clear();
            //ICON
            AdItemImages iconImages = createImageInfo(adItem.getContent().getIcon());
            // The icon is stored on the model but, unlike the other images, is not added to the
            // list.
            if (iconImages != null) {
                model.setIcon(iconImages);
            }

            AdItemMedia media = adItem.getContent().getMedia();
            // Media is optional; when there is none, the first frame is skipped.
            AdItemImages firstFrameImages = createImageInfo((media == null) ? null : media.getFirstFrame());
            if (firstFrameImages != null) {
                model.setFirstFrame(firstFrameImages);
                model.getAllImagesNoAvatar().add(firstFrameImages);
            }

            if (StringUtils.isNotEmpty(adItem.getContent().getImage())) {
                AdItemImages image = createImageInfo(adItem.getContent().getImage());
                if (image != null) {
                    model.setImage(image);
                    model.getAllImagesNoAvatar().add(image);
                }
            }

            // Each extra content image with a URL is added to the list only, not set as the
            // model's main image.
            for (AdItemImages item : adItem.getContent().getImages()) {
                if (StringUtils.isNotEmpty(item.getImage())) {
                    AdItemImages itemImage = createImageInfo(item.getImage());
                    if (itemImage != null) {
                        model.getAllImagesNoAvatar().add(itemImage);
                    }
                }
            }

            // The stored time covers all of this item's size lookups, in milliseconds.
            model.setImageDownloadTime(System.currentTimeMillis() - spend);
        }
    }

    public final AdItemImages createImageInfo(String url) {
        AdItemImages result = null;
        try {
            if (url != null && !StringUtils.isEmpty(url)) {
                ImageLoader imageLoader = AdSdk.instance.getImageLoader();
                AdImageSize bitmapSize = imageLoader.getBitmapSize(url);
                // When the loader returns no size, the result stays null and callers skip that
                // image.
                if (bitmapSize != null) {
                    result = new AdItemImages(url);
                    result.setWidth(bitmapSize.getWidth());
                    result.setHeight(bitmapSize.getHeight());
                }
            }
            return result;
        } catch (Throwable throwable) {
            // Any loader failure, checked or not, reaches the caller unchanged and ends
            // preloadImages for the remaining items.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the loader's checked exceptions without declaring or wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
