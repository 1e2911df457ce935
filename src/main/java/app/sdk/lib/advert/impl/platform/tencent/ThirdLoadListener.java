package app.sdk.lib.advert.impl.platform.tencent;

/**
 * Told how a third-party (Tencent) ad the app loaded ended: whether the user is taken on to open the
 * ad ({@code true}) or it just closed ({@code false}), as the splash close helper needs to know.
 */
public interface ThirdLoadListener {

    void onResult(boolean isToOpenAd);
}
