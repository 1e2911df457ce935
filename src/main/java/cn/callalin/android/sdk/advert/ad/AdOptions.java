package cn.callalin.android.sdk.advert.ad;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ad.sdk.advert.internal.log.AdLog;
import app.advert.view.AdItemViewFactory;
import app.advert.view.AdMarker;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * What one ad request asks for: the ad id, how its items are shown, the extra tags sent with the
 * request, and how a container of several items behaves. Built with {@link Builder}.
 */
public class AdOptions {

    /** How the items of an ad are laid out. */
    public enum Style {
        UNKNOWN, FLOW, FLOW_NEW, FLOW_NEW_2, FLOW_BBX, FLOW_VIDEO, STARTUP, DIALOG, IMAGE, TEXT,
        IMAGE_TEXT, IMAGE_TEXT_LABEL_CLOSE, GRID, FLOAT_IMAGE, BANNER, BANNER_VIDEO, DIALOG_IMAGE_TEXT;

        /**
         * Whether the style's item view is built in code rather than from a layout (the grid):
         * then no layout is inflated ahead of showing.
         */
        public boolean isDynamicLayout() {
            return this == GRID;
        }

        /**
         * Whether the style shows an ad in one view that does not slide: then only the ad's
         * first item gets a view.
         */
        public boolean isFlatView() {
            switch (this) {
                case FLOW:
                case FLOW_NEW:
                case FLOW_NEW_2:
                case FLOW_BBX:
                case FLOW_VIDEO:
                case IMAGE_TEXT:
                case IMAGE_TEXT_LABEL_CLOSE:
                case GRID:
                case DIALOG:
                case FLOAT_IMAGE:
                    return true;
                default:
                    return false;
            }
        }
    }

    /** Decides whether an item of a loaded ad is removed: true removes it. */
    public interface AdItemFilter {
        boolean filter(AdItem adItem);
    }

    /** Gives the ad JSON itself instead of the network. A null answer loads nothing. */
    public interface AdDataProvider {
        String onLoadAdData(AdOptions adOptions);
    }

    private static final int TAG_MAX_COUNT = 10;
    private static final int TAG_KEY_MAX_LENGTH = 32;
    private static final int TAG_VALUE_MAX_LENGTH = 256;
    private static final float DEFAULT_MAX_ASPECT_RATIO_DIF = 0.05f;

    private int adId;
    private Style style = Style.UNKNOWN;
    private AdMarker uiConfig;
    private final Map<String, String> tags = new LinkedHashMap<>();
    private AdDataProvider adDataProvider;
    private String interfaceDomain;
    private boolean ignoreProxyAd;
    private float aspectRatio;
    private View bottomView;
    private int defaultBottomImageId;
    private boolean enableStartUpBottom;
    private boolean gifOneShoot;
    private AdItemViewFactory adItemCustomFactory;
    private AdItemFilter adItemFilter;
    private boolean foreverLoop;
    private int indicatorColor;
    private int indicatorSelectedColor;
    private int indicatorSize;
    private int scrollDuration;
    private long interval;
    private long requestId;
    private boolean showNoInterestingIcon;
    private float maxAspectRatioDif = DEFAULT_MAX_ASPECT_RATIO_DIF;
    private boolean enabled = true;
    private boolean enableCacheViewCount = true;
    private int defaultImageId;
    private boolean rebuildWhenCache = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public AdOptions(int adId) {
        this.adId = adId;
    }

    /**
     * Takes every setting and extra of the other options, so that those holding these options see them.
     */
    public void copyFrom(AdOptions other) {
        adId = other.adId;
        style = other.style;
        uiConfig = other.uiConfig;
        tags.clear();
        tags.putAll(other.tags);
        adDataProvider = other.adDataProvider;
        interfaceDomain = other.interfaceDomain;
        ignoreProxyAd = other.ignoreProxyAd;
        aspectRatio = other.aspectRatio;
        bottomView = other.bottomView;
        defaultBottomImageId = other.defaultBottomImageId;
        enableStartUpBottom = other.enableStartUpBottom;
        gifOneShoot = other.gifOneShoot;
        adItemCustomFactory = other.adItemCustomFactory;
        adItemFilter = other.adItemFilter;
        foreverLoop = other.foreverLoop;
        indicatorColor = other.indicatorColor;
        indicatorSelectedColor = other.indicatorSelectedColor;
        indicatorSize = other.indicatorSize;
        scrollDuration = other.scrollDuration;
        interval = other.interval;
        requestId = other.requestId;
        showNoInterestingIcon = other.showNoInterestingIcon;
        maxAspectRatioDif = other.maxAspectRatioDif;
        enabled = other.enabled;
        enableCacheViewCount = other.enableCacheViewCount;
        defaultImageId = other.defaultImageId;
        rebuildWhenCache = other.rebuildWhenCache;
        onPageChangeListener = other.onPageChangeListener;
    }

    public int getAdId() {
        return adId;
    }

    public long getAdIdLong() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style != null ? style : Style.UNKNOWN;
    }

    public AdMarker getUIConfig() {
        return uiConfig;
    }

    public void setUIConfig(AdMarker uiConfig) {
        this.uiConfig = uiConfig;
    }

    /** The extra tags sent with the request, in the order they were added. */
    public Map<String, String> getTags() {
        return tags;
    }

    public void addExtra(String key, String value) {
        tags.put(key, value);
    }

    public int getTagMaxCount() {
        return TAG_MAX_COUNT;
    }

    public int getTagKeyMaxLength() {
        return TAG_KEY_MAX_LENGTH;
    }

    public int getTagValueMaxLength() {
        return TAG_VALUE_MAX_LENGTH;
    }

    public AdDataProvider getAdDataProvider() {
        return adDataProvider;
    }

    public void setAdDataProvider(AdDataProvider adDataProvider) {
        this.adDataProvider = adDataProvider;
    }

    /** The ad server's domain for this request; null takes the SDK's own. */
    public String getInterfaceDomain() {
        return interfaceDomain != null ? interfaceDomain : AdLog.getHost();
    }

    public void setInterfaceDomain(String interfaceDomain) {
        this.interfaceDomain = interfaceDomain;
    }

    public boolean isIgnoreProxyAd() {
        return ignoreProxyAd;
    }

    public void setIgnoreProxyAd(boolean ignoreProxyAd) {
        this.ignoreProxyAd = ignoreProxyAd;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public View getBottomView() {
        return bottomView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public int getDefaultBottomImageId() {
        return defaultBottomImageId;
    }

    public void setDefaultBottomImageId(int defaultBottomImageId) {
        this.defaultBottomImageId = defaultBottomImageId;
    }

    public boolean isEnableStartUpBottom() {
        return enableStartUpBottom;
    }

    public void setEnableStartUpBottom(boolean enableStartUpBottom) {
        this.enableStartUpBottom = enableStartUpBottom;
    }

    public boolean isGifOneShoot() {
        return gifOneShoot;
    }

    public void setGifOneShoot(boolean gifOneShoot) {
        this.gifOneShoot = gifOneShoot;
    }

    /** The app's factory of item views, or null for the SDK's own views. */
    public AdItemViewFactory getAdItemCustomFactory() {
        return adItemCustomFactory;
    }

    public void setAdItemCustomFactory(AdItemViewFactory adItemCustomFactory) {
        this.adItemCustomFactory = adItemCustomFactory;
    }

    public AdItemFilter getAdItemFilter() {
        return adItemFilter;
    }

    public void setAdItemFilter(AdItemFilter adItemFilter) {
        this.adItemFilter = adItemFilter;
    }

    public boolean isForeverLoop() {
        return foreverLoop;
    }

    public void setForeverLoop(boolean foreverLoop) {
        this.foreverLoop = foreverLoop;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorSelectedColor() {
        return indicatorSelectedColor;
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    /** How long, in ms, a sliding ad takes to scroll to its next item; 0 keeps the default. */
    public int getAdItemScrollDurationMs() {
        return scrollDuration;
    }

    /** Whether a view showing this ad is rebuilt when the ad comes from the cache, not the net. */
    public boolean isRebuildWhenCache() {
        return rebuildWhenCache;
    }

    public void setRebuildWhenCache(boolean rebuildWhenCache) {
        this.rebuildWhenCache = rebuildWhenCache;
    }

    /** The image resource shown while the ad has no data; 0 shows none. */
    public int getDefaultImageId() {
        return defaultImageId;
    }

    public void setDefaultImageId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    /** Hears the page changes of a sliding ad's container. */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /** The id of the request these options were last loaded with; UI changes name it. */
    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isShowNoInterestingIcon() {
        return showNoInterestingIcon;
    }

    /** How far an item image's width/height ratio may be from {@link #getAspectRatio()}. */
    public float getMaxAspectRatioDif() {
        return maxAspectRatioDif;
    }

    public void setMaxAspectRatioDif(float maxAspectRatioDif) {
        this.maxAspectRatioDif = maxAspectRatioDif;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether shows of a cached ad count as views again. */
    public boolean isEnableCacheViewCount() {
        return enableCacheViewCount;
    }

    public void setEnableCacheViewCount(boolean enableCacheViewCount) {
        this.enableCacheViewCount = enableCacheViewCount;
    }

    /** Builds an AdOptions for one ad id. */
    public static class Builder {

        protected final AdOptions options;

        public Builder(int adId) {
            options = new AdOptions(adId);
        }

        public Builder(long adId) {
            this((int) adId);
        }

        public Builder style(Style style) {
            return setStyle(style);
        }

        public Builder setStyle(Style style) {
            options.setStyle(style);
            return this;
        }

        public Builder setUIConfig(AdMarker uiConfig) {
            options.setUIConfig(uiConfig);
            return this;
        }

        public Builder addExtra(String key, String value) {
            options.addExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, String value) {
            options.addExtra(key, value);
            return this;
        }

        public Builder setAdDataProvider(AdDataProvider provider) {
            options.setAdDataProvider(provider);
            return this;
        }

        public Builder setInterfaceDomain(String interfaceDomain) {
            options.setInterfaceDomain(interfaceDomain);
            return this;
        }

        public Builder setIgnoreProxyAd(boolean ignoreProxyAd) {
            options.setIgnoreProxyAd(ignoreProxyAd);
            return this;
        }

        public Builder setAspectRatio(float aspectRatio) {
            options.setAspectRatio(aspectRatio);
            return this;
        }

        public Builder setBottomView(View bottomView) {
            options.setBottomView(bottomView);
            return this;
        }

        public Builder setDefaultBottomImageId(int defaultBottomImageId) {
            options.setDefaultBottomImageId(defaultBottomImageId);
            return this;
        }

        public Builder setEnableStartUpBottom(boolean enable) {
            options.setEnableStartUpBottom(enable);
            return this;
        }

        public Builder setGifOneShoot(boolean gifOneShoot) {
            options.setGifOneShoot(gifOneShoot);
            return this;
        }

        public Builder setItemViewFactory(AdItemViewFactory factory) {
            options.setAdItemCustomFactory(factory);
            return this;
        }

        public Builder setAdItemFilter(AdItemFilter filter) {
            options.setAdItemFilter(filter);
            return this;
        }

        public Builder setForeverLoop(boolean foreverLoop) {
            options.setForeverLoop(foreverLoop);
            return this;
        }

        public Builder setIndicatorColor(int color) {
            options.indicatorColor = color;
            return this;
        }

        public Builder setIndicatorSelectedColor(int color) {
            options.indicatorSelectedColor = color;
            return this;
        }

        public Builder setIndicatorSize(int size) {
            options.indicatorSize = size;
            return this;
        }

        public Builder setScrollDuration(int duration) {
            options.scrollDuration = duration;
            return this;
        }

        public Builder setInterval(long interval) {
            options.interval = interval;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            options.enabled = enabled;
            return this;
        }

        public Builder setMaxAspectRatioDif(float maxAspectRatioDif) {
            options.setMaxAspectRatioDif(maxAspectRatioDif);
            return this;
        }

        public Builder setShowNoInterestingIcon(boolean show) {
            options.showNoInterestingIcon = show;
            return this;
        }

        public AdOptions build() {
            return options;
        }
    }
}
