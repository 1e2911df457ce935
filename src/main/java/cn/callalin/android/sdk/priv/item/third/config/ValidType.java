package cn.callalin.android.sdk.priv.item.third.config;

/**
 * Whether an ad item's config belongs to a third-party config and is usable: valid, not this
 * config's, or this config's but broken.
 */
public enum ValidType {
    Valid, NotMyConfig, BadMyConfig
}
