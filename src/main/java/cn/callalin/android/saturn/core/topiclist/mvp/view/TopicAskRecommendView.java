/*
 * A recommended question row: the question and answer texts with their icons, an answer count, a
 * time, a tag view, a divider, a manage control and a reward icon. Two factories choose a layout
 * with or without tags. Both end in onFinishInflate, which looks up every part by id, so a part
 * the chosen layout does not declare stays null and callers must check it before binding. The view
 * only holds references; binding happens in other code.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;

public class TopicAskRecommendView extends RelativeLayout implements ItemView {
    public TextView ask;
    public TextView answer;
    public TextView answerCount;
    public TextView time;
    public MultiLineTagsView tags;
    public View askIcon, answerIcon, divider;
    public View manager;
    public ImageView rewardIcon;

    public TopicAskRecommendView(Context context) {
        super(context);
    }

    public TopicAskRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicAskRecommendView inflateWithTags(ViewGroup parent) {
        // Returns the same class as inflateWithoutTags. Only the layout differs, and so does which
        // fields end up non-null.
        return (TopicAskRecommendView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_ask_recommend_with_tags);
    }

    public static TopicAskRecommendView inflateWithoutTags(ViewGroup parent) {
        // The layout root must be a TopicAskRecommendView, or the cast throws.
        return (TopicAskRecommendView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_ask_recommend);
    }

    public TextView getAnswer() {
        return answer;
    }

    public TextView getAnswerCount() {
        return answerCount;
    }

    public View getAnswerIcon() {
        return answerIcon;
    }

    public TextView getAsk() {
        return ask;
    }

    public View getAskIcon() {
        return askIcon;
    }

    public View getDivider() {
        return divider;
    }

    public View getManager() {
        return manager;
    }

    public ImageView getRewardIcon() {
        return rewardIcon;
    }

    public MultiLineTagsView getTags() {
        return tags;
    }

    public TextView getTime() {
        return time;
    }

    @Override
    public void onFinishInflate() {
        // Every lookup runs after the children are inflated. A missing id yields null, while a
        // wrong view type makes the cast throw.
        super.onFinishInflate();
        ask = (TextView) findViewById(R.id.ask);
        askIcon = findViewById(R.id.ic_ask);
        answer = (TextView) findViewById(R.id.answer);
        answerIcon = findViewById(R.id.ic_answer);
        answerCount = (TextView) findViewById(R.id.answer_count);
        time = (TextView) findViewById(R.id.time);
        // The cast needs the view under the tags id to be a MultiLineTagsView. If the layout has
        // no such id, the field is null.
        tags = (MultiLineTagsView) findViewById(R.id.tags);
        divider = findViewById(R.id.divider);
        manager = findViewById(R.id.saturn__manager_manage);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);
    }

    @Override
    public View getView() {
        return this;
    }
}
