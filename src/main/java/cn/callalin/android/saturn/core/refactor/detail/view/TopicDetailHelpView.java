/*
 * Provides the help-request post detail item. It adds a demand section bound after the common
 * fields and shows every demand tag without a line limit.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicHelpDemandView;

/**
 * 求助帖子 UI
 */
public class TopicDetailHelpView extends TopicDetailCommonView implements ItemView {

    public TopicHelpDemandView helpDemands;

    public TopicDetailHelpView(Context context) {
        super(context);
    }

    public TopicDetailHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopicDetailHelpView create(ViewGroup parent) {
        return (TopicDetailHelpView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_help);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        helpDemands = findViewById(R.id.help_demands);
        // Requires the help layout to contain help_demands; it runs on every inflation, so all
        // demand tags are shown however many lines they need.
        helpDemands.getDemandTags().setTagMaxLineCount(Integer.MAX_VALUE);
    }

    public TopicHelpDemandView getHelpDemands() {
        return helpDemands;
    }
}
