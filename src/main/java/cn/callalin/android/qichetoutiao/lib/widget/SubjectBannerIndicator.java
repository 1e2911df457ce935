package cn.callalin.android.qichetoutiao.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The dots under the topic page's banners: one per banner, the current one drawn bright.
 */
public class SubjectBannerIndicator extends LinearLayout {

    public SubjectBannerIndicator(Context context) {
        this(context, null);
    }

    public SubjectBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** One dot for each banner, the dot at position marked. */
    public void init(List<?> banners, int position) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; banners != null && i < banners.size(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, lp);
        }
        setIndicatorPosition(position);
    }

    /** Marks the dot of the banner at position; a position past the last dot wraps round. */
    public void setIndicatorPosition(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position % count ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(shape);
        }
    }
}
