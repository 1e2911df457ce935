package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

/**
 * Adds the best-answer and reward views on top of the fields bound by TopicListCommonView.
 */
public class TopicListAskView extends TopicListCommonView implements ItemView {

    public View bestAnswer;
    public View bestAnswerDivider;
    public TextView bestAnswerContent;
    public ImageView rewardIcon;

    public TopicListAskView(Context context) {
        super(context);
    }

    public TopicListAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both layouts must have a TopicListAskView root. A field whose id a layout lacks stays null.
     */
    public static TopicListAskView inflate(ViewGroup parent) {
        return (TopicListAskView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_ask);
    }

    public static TopicListAskView inflateMedia(ViewGroup parent) {
        return (TopicListAskView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_ask_media);
    }


    public View getBestAnswer() {
        return bestAnswer;
    }

    public TextView getBestAnswerContent() {
        return bestAnswerContent;
    }

    public View getBestAnswerDivider() {
        return bestAnswerDivider;
    }

    public ImageView getRewardIcon() {
        return rewardIcon;
    }

    @Override
    public void onFinishInflate() {
        // The base class binds its fields first, and only then are these extra views looked up.
        super.onFinishInflate();
        bestAnswer = findViewById(R.id.best_answer);
        bestAnswerContent = (TextView) findViewById(R.id.best_answer_content);
        // This id uses camel case while the other ids are snake case, so renaming either one
        // breaks the lookup.
        bestAnswerDivider = findViewById(R.id.bestAnswerDivider);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);
    }

}
