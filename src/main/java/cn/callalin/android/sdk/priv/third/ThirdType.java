package cn.callalin.android.sdk.priv.third;

/**
 * The third-party ad networks an ad item can come from.
 */
public enum ThirdType {
    baidu, qq, toutiao
}
