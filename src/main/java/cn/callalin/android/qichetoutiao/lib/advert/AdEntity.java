package cn.callalin.android.qichetoutiao.lib.advert;

/**
 * A banner of a channel or of the subscription page, as the banner api sends it; no caller reads
 * its fields yet.
 */
public class AdEntity {
}
