/*
 * A vertical row that carries one advert in a flow list and exposes it to the ad adapter through
 * AdHolder. Every constructor sets the vertical orientation. Once the XML children are inflated,
 * the AdView child is looked up by id and kept for getAdView.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ad.flow.adapter.AdHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.sdk.advert.ad.AdView;

public class SaturnFlowAdView extends LinearLayout implements AdHolder {

    /**
     * Null until onFinishInflate runs, so an instance built in code with no inflated children
     * returns null from getAdView.
     */
    public AdView adView;

    public SaturnFlowAdView(Context context) {
        super(context);
        initViews();
    }

    public SaturnFlowAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SaturnFlowAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public AdView getAdView() {
        return adView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        adView = (AdView) findViewById(R.id.adView);
    }

    public static SaturnFlowAdView inflate(Context context) {
        // The root passed to the inflater is null, so the layout root's own layout_ attributes are
        // not turned into layout params here and the list that adds the row supplies them. The
        // root must be a SaturnFlowAdView or the cast fails.
        return (SaturnFlowAdView) LayoutInflater.from(context).inflate(R.layout.saturn__item_flow_adview, null);
    }

    /** The name the flow adapters and the item factory inflate the ad row by. */
    public static SaturnFlowAdView inflate2(Context context) {
        // Delegates to inflate, so both names return a row built from the same layout.
        return inflate(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
