package cn.callalin.android.saturn.core.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.activity.TopicDetailActivity;
import cn.callalin.android.saturn.core.view.SaturnView;

import java.util.List;

/**
 * The user's latest answers: a header with how many they gave and up to three answers, each
 * opening the question it answers.
 */
public class LatestMyAnswerView extends LinearLayout implements SaturnView {
    public static final int MAX_SHOWN = 3;

    public final TextView titleView;
    public final LinearLayout answerListLayout;

    public LatestMyAnswerView(Context context) {
        this(context, null);
    }

    public LatestMyAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(15);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF333333);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        answerListLayout = new LinearLayout(context);
        answerListLayout.setOrientation(VERTICAL);
        addView(answerListLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the count and the first answers of the list (none when it is null or empty). */
    public void updateUI(List<CommentListJsonData> answerList, int answerCount) {
        titleView.setText("我的回答(" + answerCount + ")");
        answerListLayout.removeAllViews();
        if (answerList == null) {
            return;
        }
        int padding = dp(15);
        for (int i = 0; i < answerList.size() && i < MAX_SHOWN; i++) {
            final CommentListJsonData answer = answerList.get(i);
            TextView item = new TextView(getContext());
            item.setText(answer.getContent());
            item.setMaxLines(2);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(0xFF666666);
            item.setPadding(padding, padding / 3, padding, padding / 3);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.launch(v.getContext(), answer.getTopicId());
                }
            });
            answerListLayout.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
