package cn.callalin.android.sdk.priv.item.third.config;

/**
 * The kind of content a third-party item config produces.
 */
public enum ConfigType {
    image, multiImage, media, startUpImage, startUpFlowToBanner
}
