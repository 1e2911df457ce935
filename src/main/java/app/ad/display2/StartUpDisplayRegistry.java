/*
 * Chooses among five start-up display entries for a start-up ad. selectStartUpComponent first
 * honours a forced StartUpMode from the SDK debug settings. Otherwise isVideoItem splits video
 * items from image items, and each path picks small or large from the height-to-width ratio of the
 * media or of the first image, with 1.3 as the threshold. A null item, missing media or images, or
 * options that are not AdOptionsStartupImpl give the large entry of that kind.
 */
package app.ad.display2;

import androidx.annotation.RestrictTo;

import app.advert.core.AdSdk;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.priv.item.startup.AdItemDialogImageTextStartup;
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl;
import cn.callalin.android.sdk.priv.item.startup.StartUpLargeImageDisplayComponent;
import cn.callalin.android.sdk.priv.item.startup.StartUpLargeVideoDisplayComponent;
import cn.callalin.android.sdk.priv.item.startup.StartUpSmallImageDisplayComponent;
import cn.callalin.android.sdk.priv.item.startup.StartUpSmallVideoDisplayComponent;
import cn.callalin.android.sdk.priv.util.debug.data.StartUpMode;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartUpDisplayRegistry {

    /**
     * Shared instance through which AdDisplayRegistry calls selectStartUpComponent; the entries
     * themselves are static.
     */
    public static final StartUpDisplayRegistry INSTANCE = new StartUpDisplayRegistry();

    // 大图。
    public static final DisplayConfig largeImageComponent = new DisplayConfig(
            StartUpLargeImageDisplayComponent.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup,
            R.id.closeLayout,
            R.id.imageView,
            DisplayConfig.DEFAULTS.getDefaultCloseValue(),
            false
    );

    // 小图。
    public static final DisplayConfig smallImageComponent = new DisplayConfig(
            StartUpSmallImageDisplayComponent.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_small,
            R.id.closeLayout,
            R.id.topContainer,
            DisplayConfig.DEFAULTS.getDefaultCloseValue(),
            false
    );

    // 小视频。
    public static final DisplayConfig smallVideoComponent = new DisplayConfig(
            StartUpSmallVideoDisplayComponent.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_video_small,
            R.id.closeLayout,
            R.id.topContainer,
            DisplayConfig.DEFAULTS.getDefaultCloseValue(),
            false
    );

    // 大视频。
    public static final DisplayConfig largeVideoComponent = new DisplayConfig(
            StartUpLargeVideoDisplayComponent.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_video_large,
            R.id.closeLayout,
            R.id.topContainer,
            DisplayConfig.DEFAULTS.getDefaultCloseValue(),
            false
    );

    // 启动页弹窗图文。
    public static final DisplayConfig dialogImageTextComponent = new DisplayConfig(
            AdItemDialogImageTextStartup.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_dialog_image_text,
            R.id.closeLayout,
            R.id.topContainer,
            DisplayConfig.DEFAULTS.getDefaultCloseValue(),
            true
    );

    /**
     * True only when the item, its content and its media are all present and the media type is
     * exactly the string "video"; a null item or missing media counts as not video.
     */
    public final boolean isVideoItem(AdItem adItem) {
        return adItem == null || adItem.getContent() == null || adItem.getContent().getMedia() == null
                ? false : StringUtils.isNotEmpty(adItem.getContent().getMedia().getType()) && Intrinsics.areEqual((Object) adItem.getContent().getMedia().getType(), (Object) "video");
    }

    public final DisplayConfig selectVideoComponentByAspect(AdItem adItem, AdOptions options) {
        // Large video is the default when the item, its media or the options are missing; only
        // AdOptionsStartupImpl options allow the ratio-based choice.
        if (adItem == null || adItem.getContent().getMedia() == null || options == null || !(options instanceof AdOptionsStartupImpl))
            return largeVideoComponent;

        // Media is read again for each dimension; if a later read returns null,
        // Intrinsics.throwNpe raises NullPointerException.
        AdItemMedia media = adItem.getContent().getMedia();
        if (media == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int width = media.getWidth();
        media = adItem.getContent().getMedia();
        if (media == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int height = media.getHeight();
        // A height of zero or less cannot give a usable ratio, so it keeps the large video.
        if (height <= 0) {
            return largeVideoComponent;
        }
        // The ratio is height over width in float. For example, 1080 wide by 1920 high gives about
        // 1.78, so large; 1280 wide by 720 high gives about 0.56, so small. A width of 0 with a
        // positive height gives infinity, which is also large.
        float aspectRatio = height * 1.0F / width;

        return aspectRatio < 1.3 ? smallVideoComponent : largeVideoComponent;
    }

    @NotNull
    public final DisplayConfig selectStartUpComponent(@Nullable AdItem adItem, @Nullable AdOptions options) {
        // Debug start-up modes are checked one after another and override the ad data completely;
        // any other mode falls through to the data-driven choice.
        if (AdSdk.instance.getDebug().getStartUpMode() == StartUpMode.LARGE) {
            return largeImageComponent;
        }
        if (AdSdk.instance.getDebug().getStartUpMode() == StartUpMode.SMALL) {
            return smallImageComponent;
        }
        if (AdSdk.instance.getDebug().getStartUpMode() == StartUpMode.VIDEO_LARGE) {
            return largeVideoComponent;
        }
        if (AdSdk.instance.getDebug().getStartUpMode() == StartUpMode.VIDEO_SMALL) {
            return smallVideoComponent;
        }
        if (AdSdk.instance.getDebug().getStartUpMode() == StartUpMode.DIALOG_IMAGE_TEXT) {
            return dialogImageTextComponent;
        }

        return isVideoItem(adItem) ? selectVideoComponentByAspect(adItem, options)
                : selectStartUpComponentByImages(adItem, options);
    }

    public final DisplayConfig selectStartUpComponentByImages(AdItem adItem, AdOptions options) {
        // Options of another type or a null item give the large image, as does an empty image list
        // below.
        if (adItem == null || options == null || (!(options instanceof AdOptionsStartupImpl))) {
            return largeImageComponent;
        }

        List<AdItemImages> itemAllImages = adItem.getItemAllImages();
        if (CollectionUtils.isEmpty((Collection<?>) itemAllImages)) {
            return largeImageComponent;
        } else {
            // Only the first image's size is used, and a zero width or height falls back to large.
            // For example, 1080 by 1080 gives a ratio of 1.0, at most 1.3, so a small or dialog
            // entry follows; 1080 by 1920 gives about 1.78 and the large image.
            AdItemImages adImageItem = itemAllImages.get(0);
            if (adImageItem.getWidth() != 0 && adImageItem.getHeight() != 0) {
                float heightNumber = adImageItem.getHeight() * 1.0F;
                float aspectRatio = heightNumber / adImageItem.getWidth();
                if (aspectRatio == 0.0F) {
                    return largeImageComponent;
                }
                if (aspectRatio <= 1.3) {
                    AdItemContentParams params = adItem.getContent().getParams();
                    // For ratios up to 1.3 the style in the content params decides: exactly
                    // "dialog" gives the start-up image-text dialog, while null params or any
                    // other style gives the small image.
                    return Intrinsics.areEqual(params != null ? (Object) params.getStyle() : (Object) null, (Object) "dialog") ? dialogImageTextComponent : smallImageComponent;
                }

                return largeImageComponent;
            } else {
                return largeImageComponent;
            }
        }
    }
}
