/*
 * The demand part of a help post: a budget label and its value on one line, then a demands label
 * and a multi-line tag view below. The constructor builds these rows in code and gives each one
 * the id that onFinishInflate searches for, so the fields are set whether the view comes from code
 * or from XML. After inflation the fields are read again by id, and the tag view's line limit is
 * raised to the largest int.
 */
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
    public MultiLineTagsView demandTags;

    public TopicHelpDemandView(Context context) {
        // Delegates with null attrs so that both constructors build the same rows.
        this(context, null);
    }

    public TopicHelpDemandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The rows are built here, so a layout that declares this view without children still
        // gets them; onFinishInflate then finds them by their ids.
        android.widget.LinearLayout rows = new android.widget.LinearLayout(context);
        // Vertical, so the budget line, the demands label and the tag view stack top to bottom.
        rows.setOrientation(android.widget.LinearLayout.VERTICAL);
        // LinearLayout defaults to horizontal, so the budget label and its value sit side by side.
        android.widget.LinearLayout budgetRow = new android.widget.LinearLayout(context);
        budget = new TextView(context);
        budget.setId(R.id.budget);
        budget.setText("预算：");
        // The colours are ARGB ints with full alpha. The labels use the lighter grey and the
        // budget value uses the darker one.
        budget.setTextColor(0xFF999999);
        budgetRow.addView(budget);
        budgetContent = new TextView(context);
        budgetContent.setId(R.id.budget_content);
        budgetContent.setTextColor(0xFF333333);
        budgetRow.addView(budgetContent);
        rows.addView(budgetRow);
        demands = new TextView(context);
        demands.setId(R.id.demands);
        demands.setText("需求：");
        demands.setTextColor(0xFF999999);
        rows.addView(demands);
        demandTags = new MultiLineTagsView(context);
        demandTags.setId(R.id.demand_tags);
        rows.addView(demandTags);
        // Only the single rows container is added to this RelativeLayout, and it fills the width
        // while wrapping its height.
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
        // The guard skips the call when no view with that id is found.
        if (demandTags != null) {
            // Passing the largest int as the maximum line count gives the tag view no practical
            // cap on its number of lines.
            demandTags.setTagMaxLineCount(Integer.MAX_VALUE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
