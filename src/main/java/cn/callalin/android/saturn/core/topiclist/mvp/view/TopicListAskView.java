/*
 * The question row of the topic list. It extends the common topic row with a reward icon, a
 * best-answer divider and preview, and the answer-count text. The constructor adds these four
 * views to the common row in code, each with the id that the later lookups use, so they also exist
 * for rows built in code. onFinishInflate then re-reads them, taking a layout's own
 * best_answer_content text in place of the built preview. Two factories choose a plain or a media
 * layout.
 */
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

public class TopicListAskView extends TopicListCommonView implements ItemView {

    /**
     * Points at the same object as bestAnswerContent after construction. onFinishInflate can leave
     * the two fields pointing at different views.
     */
    public View bestAnswer;
    public View bestAnswerDivider;
    public TextView bestAnswerContent;
    public ImageView rewardIcon;
    public TextView ask;

    public TopicListAskView(Context context) {
        this(context, null);
    }

    public TopicListAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parts of a question row, built here so that a layout without them still shows them.
        rewardIcon = new ImageView(context);
        rewardIcon.setId(R.id.iv_reward_icon);
        // GONE takes no space, so rows without a reward lay out as if the icon were absent until a
        // binder shows it.
        rewardIcon.setVisibility(GONE);
        addView(rewardIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bestAnswerDivider = new View(context);
        bestAnswerDivider.setId(R.id.bestAnswerDivider);
        bestAnswerDivider.setBackgroundColor(0xFFEEEEEE);
        // A height of one pixel makes the divider a thin line across the row's width.
        addView(bestAnswerDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        bestAnswerContent = new TextView(context);
        bestAnswerContent.setId(R.id.best_answer);
        bestAnswerContent.setTextColor(0xFF666666);
        // Caps the built preview at two lines.
        bestAnswerContent.setMaxLines(2);
        // Both fields refer to this one TextView until onFinishInflate runs.
        bestAnswer = bestAnswerContent;
        addView(bestAnswerContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ask = new TextView(context);
        ask.setId(R.id.ask);
        ask.setTextColor(0xFF999999);
        addView(ask, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The "N answers" text that opens the answers, or the reply page when there are none. */
    public TextView getAsk() {
        return ask;
    }

    public static TopicListAskView inflate(ViewGroup parent) {
        // The layout root must be a TopicListAskView, or the cast throws; the same holds for the
        // media layout.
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
        super.onFinishInflate();
        // Views a layout brings take the place of the built ones; when the layout has none, the
        // lookups find the built views by their ids.
        View answerContent = findViewById(R.id.best_answer_content);
        // instanceof is false for null, so when the layout has no such view, or it is not a text
        // view, the built preview stays in use.
        if (answerContent instanceof TextView) {
            bestAnswerContent = (TextView) answerContent;
        }
        // The built preview carries this id, so the lookup does not come back empty for a layout
        // that adds no view of its own under it.
        bestAnswer = findViewById(R.id.best_answer);
        bestAnswerDivider = findViewById(R.id.bestAnswerDivider);
        // The cast needs the view under this id to be an ImageView, and the built icon is one.
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);
    }

}
