// Stand-in for the Tencent/Toutiao ad network SDK (not served by the registries; ad networks are not rebuilt):
// what a banner load answers.
package ad.sdk.banner;

public interface ThirdAdListener {

    /** The banner loaded; a listener hears it here or under onAdLoaded. */
    default void onLoaded(TencentBannerView data) {
        onAdLoaded(data);
    }

    /** The load failed; a listener hears it here or under onAdError. */
    default void onError(Exception ex, String message) {
        onAdError(ex, message);
    }

    default void onAdLoaded(TencentBannerView data) {
    }

    default void onAdError(Exception ex, String message) {
    }
}
