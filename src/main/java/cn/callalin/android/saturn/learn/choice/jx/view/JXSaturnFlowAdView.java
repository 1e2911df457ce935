/*
 * A LinearLayout ad slot that looks up its AdView after inflation and exposes it, together with
 * itself, through AdHolder.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ad.flow.adapter.AdHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.sdk.advert.ad.AdView;

public class JXSaturnFlowAdView extends LinearLayout implements AdHolder {

    public AdView adView;

    @Override
    public AdView getAdView() {
        // Null until onFinishInflate has run.
        return adView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, once the layout's children exist.
        adView = findViewById(R.id.adView);
    }

    @Override
    public View getView() {
        return this;
    }

    protected JXSaturnFlowAdView() {
        super(null);
    }

    public JXSaturnFlowAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
