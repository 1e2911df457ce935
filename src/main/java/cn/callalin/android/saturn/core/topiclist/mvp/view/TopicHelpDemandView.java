package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;

/**
 * 求助的需求部分
 */
public class TopicHelpDemandView extends RelativeLayout implements ItemView {

    public TextView budget;
    public TextView budgetContent;
    public TextView demands;
    /**
     * These stay null until onFinishInflate binds them from the layout.
     */
    public MultiLineTagsView demandTags;

    public TopicHelpDemandView(Context context) {
        super(context);
    }

    public TopicHelpDemandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getBudget() {
        return budget;
    }

    public TextView getBudgetContent() {
        return budgetContent;
    }

    public MultiLineTagsView getDemandTags() {
        return demandTags;
    }

    public TextView getDemands() {
        return demands;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        budget = (TextView) findViewById(R.id.budget);
        budgetContent = (TextView) findViewById(R.id.budget_content);
        demands = (TextView) findViewById(R.id.demands);
        demandTags = (MultiLineTagsView) findViewById(R.id.demand_tags);
        // The guard lets layouts without demand_tags still inflate. The other fields are only
        // stored, so they are not checked.
        if (demandTags != null) {
            // Integer.MAX_VALUE effectively removes the line cap on demand tags.
            demandTags.setTagMaxLineCount(Integer.MAX_VALUE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
