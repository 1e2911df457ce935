/*
 * Maps an ad, its item data and its request options to one of a fixed set of DisplayConfig
 * entries, each pairing a display component class with an AdOptions style, a layout and view ids.
 * selectComponent is the entry point: start-up ads go to StartUpDisplayRegistry, requests whose
 * style is UNKNOWN go through selectComponentByUiConfig, and the rest go through
 * selectComponentByStyle. Each choice returns a shared static entry, so equal cases receive the
 * same object. Item shape comes from AdItemWrapper, while proxy-SDK items are judged by which of
 * image, title and subtitle are non-empty.
 */
package app.ad.display2;

import androidx.annotation.RestrictTo;

import app.advert.view.AdMarker;
import app.ad.display.AdItemWrapper;
import app.ad.viewutil.AdItemUtils;
import app.core.util.StringUtils;

import ad.flow.adapter.CommentAdUiConfig;
import ad.flow.adapter.FlowNewUiConfig;

import app.advert.grid.GridUiConfig;
import app.advert.text.TextUiConfig;
import app.advert.util.ActivityUtils;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.flt.FloatAdUIConfig;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.model.AdLogicModel;
import cn.callalin.android.sdk.priv.item.banner.BannerImageDisplayComponent;
import cn.callalin.android.sdk.priv.item.banner.BannerVideoDisplayComponent;
import cn.callalin.android.sdk.priv.item.dialog.AdItemDialogImageTextInner;
import cn.callalin.android.sdk.priv.item.dialog.ImageDialogDisplayComponent;
import cn.callalin.android.sdk.priv.item.dialog.TextDialogDisplayComponent;
import cn.callalin.android.sdk.priv.item.floating.FloatImageDisplayComponent;
import cn.callalin.android.sdk.priv.item.flow.FlowBBXDisplayComponent;
import cn.callalin.android.sdk.priv.item.flow.FlowDisplayComponent;
import cn.callalin.android.sdk.priv.item.flow.FlowNew2DisplayComponent;
import cn.callalin.android.sdk.priv.item.flow.FlowNewDisplayComponent;
import cn.callalin.android.sdk.priv.item.flow.FlowVideoDisplayComponent;
import cn.callalin.android.sdk.priv.item.grid.GridDisplayComponent;
import cn.callalin.android.sdk.priv.item.text.ImageTextDisplayComponent;
import cn.callalin.android.sdk.priv.item.text.TextDisplayComponent;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告展现组件的对应表。
 *
 * @see StartUpDisplayRegistry 启动页的组件。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdDisplayRegistry {
    /**
     * Singleton used to reach getDialogComponent, the one instance method here; the selection
     * methods are static and need no instance.
     */
    public static final AdDisplayRegistry INSTANCE = new AdDisplayRegistry();

    /**
     * Shared mutable list created empty at class load; getComponents returns this same list
     * object, so anything added through it is seen by every caller.
     */
    @NotNull
    public static final List<DisplayConfig> components = new ArrayList<>();

    // 信息流-全新版 2。
    public static final DisplayConfig flowNew2Component =
            new DisplayConfig(
                    FlowNew2DisplayComponent.class,
                    AdOptions.Style.FLOW_NEW_2,
                    R.layout.adsdk__ad_flow_new_2_impl,
                    R.id.ad_tag,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 信息流-全新版。
    public static final DisplayConfig flowNewComponent =
            new DisplayConfig(
                    FlowNewDisplayComponent.class,
                    AdOptions.Style.FLOW_NEW,
                    R.layout.adsdk__ad_flow_new_impl,
                    R.id.ad_tag,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 信息流。
    public static final DisplayConfig flowComponent =
            new DisplayConfig(
                    FlowDisplayComponent.class,
                    AdOptions.Style.FLOW,
                    R.layout.adsdk__ad_flow_impl,
                    R.id.ad_tag,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 信息流-BBX 样式。
    public static final DisplayConfig flowBbxComponent =
            new DisplayConfig(
                    FlowBBXDisplayComponent.class,
                    AdOptions.Style.FLOW_BBX,
                    R.layout.adsdk__ad_flow_bbx_impl,
                    0,
                    0,
                    0,
                    false
            );

    // 网格，不指定布局。
    public static final DisplayConfig gridComponent =
            new DisplayConfig(
                    GridDisplayComponent.class,
                    AdOptions.Style.GRID,
                    0,
                    0,
                    0,
                    0,
                    false
            );

    // 悬浮图。
    public static final DisplayConfig floatImageComponent =
            new DisplayConfig(
                    FloatImageDisplayComponent.class,
                    AdOptions.Style.FLOAT_IMAGE,
                    R.layout.adsdk__ad_banner_float_image,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 图文（带标签与关闭按钮）。
    public static final DisplayConfig imageTextLabelCloseComponent =
            new DisplayConfig(
                    ImageTextDisplayComponent.class,
                    AdOptions.Style.IMAGE_TEXT,
                    R.layout.adsdk__ad_banner_image_text_label_close,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    true
            );

    // 图文。
    public static final DisplayConfig imageTextComponent =
            new DisplayConfig(
                    ImageTextDisplayComponent.class,
                    AdOptions.Style.IMAGE_TEXT,
                    R.layout.adsdk__ad_banner_image_text,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    true
            );
    // 图片。
    public static final DisplayConfig bannerImageComponent =
            new DisplayConfig(
                    BannerImageDisplayComponent.class,
                    AdOptions.Style.IMAGE,
                    R.layout.adsdk__ad_banner_image,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 视频。
    public static final DisplayConfig bannerVideoComponent =
            new DisplayConfig(
                    BannerVideoDisplayComponent.class,
                    AdOptions.Style.BANNER_VIDEO,
                    R.layout.adsdk__ad_banner_video_impl,
                    0,
                    0,
                    0,
                    false
            );

    // 信息流-视频。
    public static final DisplayConfig flowVideoComponent =
            new DisplayConfig(
                    FlowVideoDisplayComponent.class,
                    AdOptions.Style.FLOW_VIDEO,
                    R.layout.adsdk__ad_flow_video_impl,
                    0,
                    0,
                    0,
                    false
            );

    // 弹窗广告-图文。
    @NotNull
    public static final DisplayConfig dialogImageTextComponent =
            new DisplayConfig(
                    AdItemDialogImageTextInner.class,
                    AdOptions.Style.DIALOG,
                    R.layout.adsdk__ad_dialog_image_text_inner,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 弹窗广告-文本。
    @NotNull
    public static final DisplayConfig dialogTextComponent =
            new DisplayConfig(
                    TextDialogDisplayComponent.class,
                    AdOptions.Style.DIALOG,
                    R.layout.adsdk__ad_dialog_text_impl,
                    0,
                    0,
                    0,
                    false
            );

    // 弹窗广告-图片。
    public static final DisplayConfig dialogImageComponent =
            new DisplayConfig(
                    ImageDialogDisplayComponent.class,
                    AdOptions.Style.DIALOG,
                    R.layout.adsdk__ad_dialog_image_impl,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    // 文本。
    public static final DisplayConfig textComponent =
            new DisplayConfig(
                    TextDisplayComponent.class,
                    AdOptions.Style.TEXT,
                    R.layout.adsdk__ad_text,
                    R.id.close,
                    0,
                    DisplayConfig.DEFAULTS.getDefaultCloseValue(),
                    false
            );

    @NotNull
    public static List<DisplayConfig> getComponents() {
        return components;
    }

    /**
     * Returns the image-and-text dialog entry, the same object both selection methods pick for a
     * proxy dialog item with an image plus a title or subtitle.
     */
    @NotNull
    public final DisplayConfig getDialogComponent() {
        return dialogImageTextComponent;
    }

    /**
     * 选择广告的展现组件。
     *
     * <p>分为以下步骤：
     * <ul>
     * 1. 广告 id 为启动页广告 id 时，选择启动页组件；
     * 2. 请求样式为 {@link AdOptions.Style#UNKNOWN} 时，根据 {@link AdOptions#getUIConfig()} 与广告数据推测；
     * 3. 否则根据请求样式选择。
     * </ul>
     */
    @NotNull
    public static DisplayConfig selectComponent(
            @Nullable Ad ad,
            @Nullable AdItem adItem,
            @Nullable AdOptions adOptions,
            boolean isDialog) {
        // The start-up branch needs ad, adOptions and adItem all non-null and the ad id equal to
        // the start-up id from ActivityUtils; if any of them is null, the call falls through even
        // for a start-up id.
        if (ad != null && ad.getId() == ActivityUtils.INSTANCE.getStartUpAdId() && adOptions != null && adItem != null) {
            return StartUpDisplayRegistry.INSTANCE.selectStartUpComponent(adItem, adOptions);
        } else {
            // A non-null adOptions with style UNKNOWN is inferred from its UI config. A null
            // adOptions goes to selectComponentByStyle, where a null style ends in
            // bannerImageComponent unless the proxy dialog rule applies first; for example, null
            // options with a non-proxy item and isDialog false gives bannerImageComponent.
            return adOptions != null && adOptions.getStyle() == AdOptions.Style.UNKNOWN
                    ? selectComponentByUiConfig(ad, adItem, adOptions, isDialog)
                    : selectComponentByStyle(adItem, adOptions, isDialog);
        }
    }

    /**
     * Precondition: adOptions is non-null, which selectComponent ensures before calling here.
     * Rules are tried in a fixed order and the first match wins: UI config class, proxy-SDK item,
     * dialog extra on the ad, start-up logic model, then item shape.
     */
    public static DisplayConfig selectComponentByUiConfig(Ad ad, AdItem adItem, AdOptions adOptions, boolean isDialog) {
        AdMarker adMarker = adOptions.getUIConfig();
        // adItem may be null at this point and is passed to the wrapper as it is.
        AdItemWrapper adItemWrapper = new AdItemWrapper(adItem);

        boolean isVideoType = adItemWrapper.isVideo();
        if (adMarker != null) {
            // Classes are compared for exact equality, so a subclass of one of these UI config
            // types matches none of the branches and falls through to the data-driven rules below.
            // For flow, grid and float configs a video item gets the video variant, while
            // TextUiConfig maps to textComponent whatever the media.
            if (Intrinsics.areEqual(adMarker.getClass(), CommentAdUiConfig.class)) {
                return isVideoType ? flowVideoComponent : flowComponent;
            } else if (Intrinsics.areEqual(adMarker.getClass(), FlowNewUiConfig.class)) {
                return isVideoType ? flowVideoComponent : flowNewComponent;
            } else if (Intrinsics.areEqual(adMarker.getClass(), GridUiConfig.class)) {
                return isVideoType ? bannerVideoComponent : gridComponent;
            } else if (Intrinsics.areEqual(adMarker.getClass(), TextUiConfig.class)) {
                return textComponent;
            } else if (Intrinsics.areEqual(adMarker.getClass(), FloatAdUIConfig.class)) {
                return isVideoType ? bannerVideoComponent : floatImageComponent;
            }
        }

        // Proxy-SDK items are classified by which of image URL, title and subtitle are non-empty,
        // before any dialog extra or start-up check is looked at.
        if (adItem != null && AdItemUtils.isProxySdk(adItem)) {
            boolean hasImage = StringUtils.isNotEmpty(adItem.getItemImageUrl());
            boolean hasTitle = StringUtils.isNotEmpty(adItem.getTitle());
            boolean hasSubTitle = StringUtils.isNotEmpty(adItem.getSubTitle());
            if (isDialog) {
                // Worked cases: image and title without subtitle gives dialogImageTextComponent;
                // image alone gives dialogImageComponent; title and subtitle with no image gives
                // dialogTextComponent.
                return hasImage && hasSubTitle || hasImage && hasTitle ? dialogImageTextComponent :
                        (hasImage ? dialogImageComponent : dialogTextComponent);
            } else {
                // Outside a dialog only the image matters: with an image the labelled image-text
                // entry with a close button is used, otherwise the text dialog entry; title and
                // subtitle do not change the result.
                return hasImage ? imageTextLabelCloseComponent : dialogTextComponent;
            }
        }

        // Any dialog extra on the ad selects a dialog entry even when isDialog is false. Image is
        // tested before multi-image, so an item the wrapper reports as both gets
        // dialogImageComponent.
        if (ad != null && ad.getDialogAdExtra() != null) {
            return adItemWrapper.isImage() ? dialogImageComponent :
                    (adItemWrapper.isMultiImage() ? dialogImageTextComponent : dialogTextComponent);
        }

        if (ad != null) {
            AdLogicModel logicModel = ad.getAdLogicModel();
            // An ad whose logic model is marked start-up is handed to StartUpDisplayRegistry,
            // which applies its debug overrides and size-ratio rules.
            if (logicModel != null && logicModel.isStartup()) {
                return StartUpDisplayRegistry.INSTANCE.selectStartUpComponent(adItem, adOptions);
            }
        }

        // Final fallback by item shape. Here image is tested before video, unlike the UI-config
        // branches above, and an item that is neither gets textComponent.
        if (adItemWrapper.isImage()) {
            return bannerImageComponent;
        } else if (isVideoType) {
            return bannerVideoComponent;
        } else {
            return textComponent;
        }
    }

    /**
     * Used when the request style is anything but UNKNOWN, or when adOptions is null. Unlike
     * selectComponentByUiConfig, the proxy-SDK rule here only returns for dialogs; a non-dialog
     * proxy item continues to the style switch.
     */
    public static DisplayConfig selectComponentByStyle(@Nullable AdItem adItem, @Nullable AdOptions adOptions, boolean isDialog) {
        if (adItem != null && AdItemUtils.isProxySdk(adItem)) {
            boolean hasImage = StringUtils.isNotEmpty(adItem.getItemImageUrl());
            boolean hasTitle = StringUtils.isNotEmpty(adItem.getTitle());
            boolean hasSubTitle = StringUtils.isNotEmpty(adItem.getSubTitle());
            // Same image, title and subtitle rule as the dialog branch of
            // selectComponentByUiConfig.
            if (isDialog) {
                return hasImage && hasSubTitle || hasImage && hasTitle ? dialogImageTextComponent :
                        (hasImage ? dialogImageComponent : dialogTextComponent);
            }
        }

        AdItemWrapper adItemWrapper = new AdItemWrapper(adItem);

        boolean isVideoType = adItemWrapper.isVideo();
        // A null adOptions yields a null style. The null check below is needed because a switch on
        // a null enum throws NullPointerException.
        AdOptions.Style style = adOptions != null ? adOptions.getStyle() : null;

        if (style != null) {
            switch (style) {
                case TEXT:
                    return textComponent;
                case IMAGE:
                    return isVideoType ? bannerVideoComponent : bannerImageComponent;
                case DIALOG:
                case DIALOG_IMAGE_TEXT:
                    // Both dialog styles choose by shape in this order: video, multi-image, image,
                    // then text. For example, a video item requested as DIALOG gets
                    // bannerVideoComponent, not a dialog entry.
                    return adItemWrapper.isVideo() ? bannerVideoComponent :
                            (adItemWrapper.isMultiImage() ? dialogImageTextComponent :
                                    (adItemWrapper.isImage() ? dialogImageComponent : dialogTextComponent));
                case IMAGE_TEXT:
                    return isVideoType ? bannerVideoComponent : imageTextComponent;
                case IMAGE_TEXT_LABEL_CLOSE:
                    return isVideoType ? bannerVideoComponent : imageTextLabelCloseComponent;
                // The flow styles swap to flowVideoComponent for video items, but FLOW_BBX below
                // keeps its own entry whatever the media.
                case FLOW_NEW_2:
                    return isVideoType ? flowVideoComponent : flowNew2Component;
                case FLOW_NEW:
                    return isVideoType ? flowVideoComponent : flowNewComponent;
                case FLOW:
                    return isVideoType ? flowVideoComponent : flowComponent;
                case FLOW_BBX:
                    return flowBbxComponent;
                case FLOAT_IMAGE:
                    return isVideoType ? bannerVideoComponent : floatImageComponent;
                case GRID:
                    return isVideoType ? bannerVideoComponent : gridComponent;
                case STARTUP:
                    // STARTUP requests go to StartUpDisplayRegistry, which falls back to its large
                    // entries for a null item or for options of another type.
                    return StartUpDisplayRegistry.INSTANCE.selectStartUpComponent(adItem, adOptions);
            }
        }
        // Reached for a null style and for any style without a case, such as UNKNOWN when this
        // method is called directly.
        return bannerImageComponent;
    }
}
