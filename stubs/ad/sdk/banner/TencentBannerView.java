// Stand-in for the Tencent/Toutiao ad network SDK (not served by the registries; ad networks are not rebuilt):
// a loaded banner. The stand-in loader never yields one, so nothing is ever bound or attached.
package ad.sdk.banner;

import android.view.View;

import app.advert.core.AdClickListener;

public class TencentBannerView {

    private final AdClickListener key;

    public TencentBannerView(AdClickListener key) {
        this.key = key;
    }

    /** The banner's third-party ad info. */
    public AdClickListener key() {
        return key;
    }

    /** The banner's third-party ad info, as the loaders pass it on. */
    public AdClickListener getExtra() {
        return key;
    }

    /** Who hears whether a click opens the ad; a stand-in banner is never clicked, so it is not kept. */
    public void setLoadListener(app.sdk.lib.advert.impl.platform.tencent.ThirdLoadListener listener) {
    }

    public String getTitle() {
        return key.getTitle();
    }

    public String getImageUrl() {
        return key.getImageUrl();
    }

    public String getImage() {
        return key.getImageUrl();
    }

    public String getIcon() {
        return key.getIconUrl();
    }

    public String getIconUrl() {
        return key.getIconUrl();
    }

    /** Binds the banner into the given item view; a stand-in banner has nothing to show. */
    public void bindView(View adItemView) {
    }

    /** Attaches the banner to the given item view; a stand-in banner has nothing to show. */
    public void attachTo(View adItemView) {
    }
}
