package cn.callalin.android.qichetoutiao.lib.search.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchTopicItemEntity;

/**
 * A community post of the search results: its title, its summary, and a line with its marks (the
 * digest mark and the question's state) when it has any.
 */
public class SearchTopicItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView summaryView;
    private final TextView markView;

    public SearchTopicItemView(Context context) {
        this(context, null);
    }

    public SearchTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = text(context, 16, "#333333");
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        summaryView = text(context, 13, "#999999");
        summaryView.setMaxLines(2);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        markView = text(context, 12, "#ff6600");
        addView(titleView);
        addView(summaryView);
        addView(markView);
    }

    private static TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    public void setData(SearchTopicItemEntity entity) {
        titleView.setText(entity.title);
        summaryView.setText(entity.summary);
        summaryView.setVisibility(TextUtils.isEmpty(entity.summary) ? GONE : VISIBLE);
        StringBuilder marks = new StringBuilder();
        if (!TextUtils.isEmpty(entity.jinhua)) {
            marks.append(entity.jinhua);
        }
        if (!TextUtils.isEmpty(entity.wendaStatus)) {
            if (marks.length() > 0) {
                marks.append("  ");
            }
            marks.append(entity.wendaStatus);
        }
        markView.setText(marks);
        markView.setVisibility(marks.length() == 0 ? GONE : VISIBLE);
    }
}
