package cn.callalin.drunkremind.android.lib.compare.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One compared property of two cars: the left and right values, and a bar split by the left car's
 * share (0 to 1).
 */
public class CompositeCompareLineItem extends LinearLayout {
    public final TextView leftText;
    public final TextView rightText;
    public final View leftBar;
    public final View rightBar;

    public CompositeCompareLineItem(Context context) {
        this(context, null);
    }

    public CompositeCompareLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout values = new LinearLayout(context);
        leftText = new TextView(context);
        rightText = new TextView(context);
        values.addView(leftText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        values.addView(rightText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(values);
        LinearLayout bar = new LinearLayout(context);
        leftBar = new View(context);
        rightBar = new View(context);
        leftBar.setBackgroundColor(Color.parseColor("#FF8000"));
        rightBar.setBackgroundColor(Color.parseColor("#3890FF"));
        bar.addView(leftBar, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5F));
        bar.addView(rightBar, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5F));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (4 * getResources().getDisplayMetrics().density)));
    }

    public void setData(String valueLeft, String valueRight, float startPercent) {
        leftText.setText(valueLeft);
        rightText.setText(valueRight);
        ((LayoutParams) leftBar.getLayoutParams()).weight = startPercent;
        ((LayoutParams) rightBar.getLayoutParams()).weight = 1.0F - startPercent;
        leftBar.requestLayout();
    }
}
