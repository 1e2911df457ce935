/*
 * Builds a white, vertical list item in code: the constructor inflates a layout into this view and
 * caches the title text and the multi-line tag view for the getters, and getView returns the view
 * itself.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;

public class AskTagGroupItemView extends LinearLayout implements ItemView {
    public TextView titleView;
    public MultiLineTagsView tagView;

    public AskTagGroupItemView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // Using this as the root attaches the layout's children to this LinearLayout, which is
        // what lets the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_ask_tag_group_item_view, this);
        titleView = findViewById(R.id.title);
        tagView = findViewById(R.id.tags);
    }

    public MultiLineTagsView getTagView() {
        return tagView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public View getView() {
        return this;
    }
}
