/*
 * Wraps an AdView in a LinearLayout and reports the public destroyed flag through ApiCallback3's
 * isDestroyed.
 */
package cn.callalin.android.qichetoutiao.lib.discovery.views;

import android.widget.LinearLayout;

import app.core.httpclient.api.ApiCallback3;

import cn.callalin.android.qichetoutiao.lib.advert.AdView;

public class AdAndCarView extends LinearLayout implements ApiCallback3 {
    public boolean destroyed;
    public AdView adView;

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Forwards visibility changes to the ad; does nothing until adView is set.
     */
    public void setIsVisibleToUser(boolean isVisibleToUser) {
        if (adView == null) {
            return;
        }
        if (isVisibleToUser) {
            adView.onVisible();
        } else {
            adView.onInvisible();
        }
    }

    public void setAdId(int channel) {

    }

    protected AdAndCarView() {
        super(null);
    }
}
