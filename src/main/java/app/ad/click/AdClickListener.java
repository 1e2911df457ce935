package app.ad.click;

import android.view.View;

import app.advert.item.view.click.AdClickContext;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * 广告点击监听器。
 */
public final class AdClickListener implements View.OnClickListener {
    /**
     * Public fields assigned directly by the creator; no constructor sets them.
     */
    public AdItemHandler adDelegate;
    public ClickTrackHolder trackHolder;
    public AdClickContext clickContext;

    /**
     * The item the clicks are reported for, under the name the grid items use.
     */
    public AdItemHandler getItemHandler() {
        return adDelegate;
    }

    @Override
    public void onClick(View view) {
    }
}
