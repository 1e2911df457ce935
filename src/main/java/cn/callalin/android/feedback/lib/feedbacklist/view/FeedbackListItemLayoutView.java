package cn.callalin.android.feedback.lib.feedbacklist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.image.view.CallalinImageView;

/**
 * One row of the feedback list: the user's avatar, name and date, the question and its state, up
 * to three replies, the reply icon, the continue/detail button and the divider. Its layout's root
 * is this view.
 */
public class FeedbackListItemLayoutView extends LinearLayout implements ItemView {
    private CallalinImageView avatar;
    private TextView myName;
    private TextView orderDate;
    private TextView myQuestion;
    private TextView myQuestionState;
    private View replyLayout;
    private TextView firstReply;
    private TextView secondReply;
    private TextView thirdReply;
    private ImageView ivReply;
    private TextView continueOrDetail;
    private View divider;

    public FeedbackListItemLayoutView(Context context) {
        super(context);
    }

    public FeedbackListItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FeedbackListItemLayoutView newInstance(ViewGroup parent) {
        return (FeedbackListItemLayoutView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_list_item_layout, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = findViewById(R.id.feedback_list_item_avatar);
        myName = findViewById(R.id.feedback_my_name);
        orderDate = findViewById(R.id.feedback_order_date);
        myQuestion = findViewById(R.id.feedback_my_question);
        myQuestionState = findViewById(R.id.feedback_my_question_state);
        replyLayout = findViewById(R.id.feedback_reply_layout);
        firstReply = findViewById(R.id.feedback_list_item_first_reply);
        secondReply = findViewById(R.id.feedback_list_item_second_reply);
        thirdReply = findViewById(R.id.feedback_list_item_third_reply);
        ivReply = findViewById(R.id.feedback_list_item_iv_reply);
        continueOrDetail = findViewById(R.id.feedback_list_item_continue_or_detail);
        divider = findViewById(R.id.divider);
    }

    @Override
    public View getView() {
        return this;
    }

    public CallalinImageView getFeedbackListItemAvatar() {
        return avatar;
    }

    public TextView getFeedbackMyName() {
        return myName;
    }

    public TextView getFeedbackOrderDate() {
        return orderDate;
    }

    public TextView getFeedbackMyQuestion() {
        return myQuestion;
    }

    public TextView getFeedbackMyQuestionState() {
        return myQuestionState;
    }

    public View getFeedbackReplyLayout() {
        return replyLayout;
    }

    public TextView getFeedbackListItemFirstReply() {
        return firstReply;
    }

    public TextView getFeedbackListItemSecondReply() {
        return secondReply;
    }

    public TextView getFeedbackListItemThirdReply() {
        return thirdReply;
    }

    public ImageView getFeedbackListItemIvReply() {
        return ivReply;
    }

    public TextView getFeedbackListItemContinueOrDetail() {
        return continueOrDetail;
    }

    public View getDivider() {
        return divider;
    }
}
