package cn.callalin.android.qichetoutiao.lib.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.common.image.ImageLoader;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * An ad in a news list: its picture; once its handler is set, the ad's view is reported and a click on it is
 * reported as the ad's click.
 */
public class ListAdView extends ImageView implements View.OnClickListener {
    private AdItemHandler adItemHandler;

    public ListAdView(Context context) {
        this(context, null);
    }

    public ListAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setOnClickListener(this);
    }

    public void setUrl(String url) {
        ImageLoader.display(url, this);
    }

    public void setAdItemHandler(AdItemHandler adItemHandler) {
        if (this.adItemHandler == adItemHandler) {
            return;
        }
        this.adItemHandler = adItemHandler;
        adItemHandler.fireViewStatistic();
    }

    @Override
    public void onClick(View v) {
        if (adItemHandler != null) {
            adItemHandler.fireClickStatistic();
        }
    }
}
