package cn.callalin.android.selectcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.selectcity.Area;

/**
 * The cities of a group as buttons that flow into as many rows as they need; a tapped city goes to the
 * listener.
 */
public class CityFlowLayout extends ViewGroup {

    public interface OnCitySelectedListener {
        void onCitySelected(Area area);
    }

    private OnCitySelectedListener listener;
    private final int spacing;

    public CityFlowLayout(Context context) {
        this(context, null);
    }

    public CityFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    public void setCities(List<Area> cities) {
        removeAllViews();
        if (cities == null) {
            return;
        }
        for (final Area area : cities) {
            TextView cityView = new TextView(getContext());
            cityView.setText(area.getAreaName());
            cityView.setGravity(Gravity.CENTER);
            cityView.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            cityView.setBackgroundColor(0xFFF2F2F2);
            cityView.setTextColor(0xFF333333);
            cityView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCitySelected(area);
                    }
                }
            });
            addView(cityView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
