package cn.callalin.android.saturn.core.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.refactor.detail.activity.TopicDetailActivity;
import cn.callalin.android.saturn.core.view.SaturnView;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.List;

/**
 * The user's latest questions: a header with how many they asked, up to three question titles
 * that open their questions, and a thick divider under the block.
 */
public class LatestMyAskView extends LinearLayout implements SaturnView {
    public static final int MAX_SHOWN = 3;

    public final TextView titleView;
    public final LinearLayout askListLayout;
    public final View bigDivider;

    public LatestMyAskView(Context context) {
        this(context, null);
    }

    public LatestMyAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(15);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF333333);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        askListLayout = new LinearLayout(context);
        askListLayout.setOrientation(VERTICAL);
        addView(askListLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bigDivider = new View(context);
        bigDivider.setBackgroundColor(0xFFF2F2F2);
        addView(bigDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
    }

    public View getBigDivider() {
        return bigDivider;
    }

    /** Shows the count and the first questions of the list (none when it is null or empty). */
    public void updateUI(List<TopicListJsonData> askList, int askCount) {
        titleView.setText("我的提问(" + askCount + ")");
        askListLayout.removeAllViews();
        if (askList == null) {
            return;
        }
        int padding = dp(15);
        for (int i = 0; i < askList.size() && i < MAX_SHOWN; i++) {
            final TopicListJsonData ask = askList.get(i);
            TextView item = new TextView(getContext());
            item.setText(ask.getTitle());
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(0xFF666666);
            item.setPadding(padding, padding / 3, padding, padding / 3);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.launch(v.getContext(), ask.getTopicId());
                }
            });
            askListLayout.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}
