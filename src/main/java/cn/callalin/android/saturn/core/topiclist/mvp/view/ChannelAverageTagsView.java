/*
 * Turns a MultiLineTagsView into a list item by adding only an inflate factory and a getView that
 * returns the view itself.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;

public class ChannelAverageTagsView extends MultiLineTagsView implements ItemView {


    public ChannelAverageTagsView(Context context) {
        super(context);
    }

    public ChannelAverageTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Unlike the factories that take a parent, this one inflates from a Context alone, and the
     * cast requires the layout's root to be this class.
     */
    public static ChannelAverageTagsView inflate(Context context) {
        return (ChannelAverageTagsView) ViewUtils.inflate(context, R.layout.saturn__item_channel_average_tags);
    }

    @Override
    public View getView() {
        return this;
    }
}
