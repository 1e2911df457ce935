// Stand-in for the Tencent/Toutiao ad network SDK (not served by the registries; ad networks are not rebuilt):
// no ad network is there, so every banner load answers "no ad" through the failure callback.
package ad.sdk.banner;

public class ThirdAdLoader {

    public void load(String appId, String posId, int width, int height, ThirdAdListener listener) {
        listener.onError(new IllegalStateException("no ad"), "no ad network for " + appId + "/" + posId);
    }
}
