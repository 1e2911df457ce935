package cn.callalin.android.sdk.advert.ad.common;

/**
 * Why an ad closed.
 */
public enum CloseType {
    CLICK_AD_ITEM, SKIP, SHOW_TIMEOUT, REQ_AD_TIMEOUT, INVOKE_DESTROY, CLICK_CLOSE
}
