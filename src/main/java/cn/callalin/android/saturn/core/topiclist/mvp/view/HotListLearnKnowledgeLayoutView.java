/*
 * A vertical section that groups three HotListLearnKnowledgeItemView rows with a change view and a
 * more view. The constructor inflates the section layout into itself and looks up the five
 * children. Each item inflates its own content in its constructors, so the three rows are already
 * complete when these lookups return.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class HotListLearnKnowledgeLayoutView extends LinearLayout implements ItemView {

    public HotListLearnKnowledgeItemView item01;
    public HotListLearnKnowledgeItemView item02;
    public HotListLearnKnowledgeItemView item03;
    public View changeView;
    public View moreView;

    public HotListLearnKnowledgeLayoutView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_learn_knowledge_layout, this);
        changeView = findViewById(R.id.changeView);
        moreView = findViewById(R.id.moreView);
        item01 = findViewById(R.id.item01);
        item02 = findViewById(R.id.item02);
        // These assignments succeed only if the layout declares these ids on
        // HotListLearnKnowledgeItemView elements, otherwise a ClassCastException is thrown.
        item03 = findViewById(R.id.item03);
    }

    @Override
    public View getView() {
        return this;
    }

    public View getChangeView() {
        return changeView;
    }

    public HotListLearnKnowledgeItemView getItem01() {
        return item01;
    }

    public HotListLearnKnowledgeItemView getItem02() {
        return item02;
    }

    public HotListLearnKnowledgeItemView getItem03() {
        return item03;
    }

    public View getMoreView() {
        return moreView;
    }
}
