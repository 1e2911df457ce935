// Stand-in for the Tencent/Toutiao ad network SDK (not served by the registries; ad networks are not rebuilt):
// what a banner load answers.
package ad.sdk.banner;

public interface ThirdAdListener {

    void onLoaded(TencentBannerView data);

    void onError(Exception ex, String message);
}
