package cn.callalin.android.saturn.owners.answer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * Shown on the recommended answers tab when there is nothing to answer: a hint and a button to
 * pick the topics the user is good at.
 */
public class AnswerEmptyView extends LinearLayout implements SaturnView {
    public TextView tipView;
    public TextView actionView;

    public AnswerEmptyView(Context context) {
        this(context, null);
    }

    public AnswerEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(30);
        setPadding(padding, padding, padding, padding);
        tipView = new TextView(context);
        tipView.setText("暂时没有适合你回答的问题");
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setTextColor(0xFF999999);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionView = new TextView(context);
        actionView.setText("选择擅长话题，开启回答");
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setTextColor(0xFFFF6B00);
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = dp(12);
        addView(actionView, actionParams);
    }

    public static AnswerEmptyView newInstance(ViewGroup parent) {
        AnswerEmptyView view = new AnswerEmptyView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}
