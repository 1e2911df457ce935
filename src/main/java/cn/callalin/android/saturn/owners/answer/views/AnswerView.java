package cn.callalin.android.saturn.owners.answer.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * One question of the answer page: the asker's avatar and name with an "invited" badge and a
 * menu button, the title, the question text, its tags, and a row with the reward badge and how
 * many people answered.
 */
public class AnswerView extends LinearLayout implements SaturnView {
    public CallalinCircleImageView avatarView;
    public TextView nameView;
    public TextView inviteView;
    public ImageView menuView;
    public TextView titleView;
    public TextView contentView;
    public LinearLayout tagsLayout;
    public TextView rewardView;
    public TextView answerCountView;

    public AnswerView(Context context) {
        this(context, null);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // a row of the list, as wide as the list
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xFFFFFFFF);
        setPadding(dp(15), dp(12), dp(15), dp(12));
        setupViews(context);
    }

    private void setupViews(Context context) {
        LinearLayout authorRow = new LinearLayout(context);
        authorRow.setOrientation(HORIZONTAL);
        authorRow.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new CallalinCircleImageView(context);
        authorRow.addView(avatarView, new LayoutParams(dp(24), dp(24)));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setTextColor(0xFF666666);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = dp(8);
        authorRow.addView(nameView, nameParams);
        inviteView = new TextView(context);
        inviteView.setText("邀请你回答");
        inviteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        inviteView.setTextColor(0xFFFF6B00);
        inviteView.setVisibility(GONE);
        LayoutParams inviteParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        inviteParams.leftMargin = dp(6);
        authorRow.addView(inviteView, inviteParams);
        menuView = new ImageView(context);
        menuView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        authorRow.addView(menuView, new LayoutParams(dp(30), dp(24)));
        addView(authorRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, marginTop(dp(8)));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(0xFF666666);
        contentView.setMaxLines(3);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, marginTop(dp(6)));

        tagsLayout = new LinearLayout(context);
        tagsLayout.setOrientation(HORIZONTAL);
        addView(tagsLayout, marginTop(dp(8)));

        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        rewardView = new TextView(context);
        rewardView.setText("悬赏");
        rewardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        rewardView.setTextColor(0xFFFF6B00);
        rewardView.setVisibility(GONE);
        bottomRow.addView(rewardView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        answerCountView = new TextView(context);
        answerCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        answerCountView.setTextColor(0xFF999999);
        answerCountView.setGravity(Gravity.END);
        bottomRow.addView(answerCountView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(bottomRow, marginTop(dp(8)));
    }

    private LayoutParams marginTop(int margin) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        return params;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}
