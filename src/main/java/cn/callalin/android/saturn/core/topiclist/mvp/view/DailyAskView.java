/*
 * A daily card with a content text, three action views named close, change and ask, and an outer
 * container. The static factory inflates it from a layout. When inflation finishes the five
 * children are cached, and each one has a getter for the code that binds it.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class DailyAskView extends LinearLayout implements ItemView {

    public View closeView;
    public TextView content;
    public View changeView;
    public View askView;
    public View container;

    public DailyAskView(Context context) {
        super(context);
    }

    public DailyAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        closeView = findViewById(R.id.close);
        content = findViewById(R.id.content);
        changeView = findViewById(R.id.change);
        askView = findViewById(R.id.ask);
        // Each lookup depends on the ids in the inflated layout. A missing id leaves its field
        // null instead of failing here.
        container = findViewById(R.id.container);
    }

    /**
     * The cast requires the layout's root to be DailyAskView.
     */
    public static DailyAskView inflate(ViewGroup parent) {
        return (DailyAskView) ViewUtils.inflate(parent, R.layout.saturn__widget_daily_ask);
    }

    @Override
    public View getView() {
        return this;
    }

    public View getClose() {
        return closeView;
    }

    public TextView getContent() {
        return content;
    }

    public View getChange() {
        return changeView;
    }

    public View getAsk() {
        return askView;
    }


    public View getContainer() {
        return container;
    }
}
