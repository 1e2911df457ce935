package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A "help me pick a car" row: the common topic row with the asker's budget and demands.
 */
public class TopicListHelpView extends TopicListCommonView {
    public final TopicHelpDemandView helpDemands;

    public TopicListHelpView(Context context) {
        this(context, null);
    }

    public TopicListHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helpDemands = new TopicHelpDemandView(context);
        addView(helpDemands, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static TopicListHelpView inflate(ViewGroup parent) {
        TopicListHelpView view = new TopicListHelpView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TopicHelpDemandView getHelpDemands() {
        return helpDemands;
    }
}
