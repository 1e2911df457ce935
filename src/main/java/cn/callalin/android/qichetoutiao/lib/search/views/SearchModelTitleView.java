package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of a search result module: the module's title on the left and its "more" link on
 * the right.
 */
public class SearchModelTitleView extends LinearLayout {

    private TextView title;
    private TextView more;

    public SearchModelTitleView(Context context) {
        this(context, null);
    }

    public SearchModelTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(10), padding, dp(10));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setSingleLine(true);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        more = new TextView(context);
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        more.setTextColor(Color.parseColor("#999999"));
        more.setText("更多");
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getMore() {
        return more;
    }
}
