/*
 * A horizontally scrolling strip whose inner LinearLayout holds the tag views. It is created
 * through the inflate factory. Once inflation finishes, initViews caches that inner container,
 * which is handed out through the getter.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class ChannelTagHorizontalView extends HorizontalScrollView implements ItemView {

    /**
     * A HorizontalScrollView may hold only one direct child, so the tags go into this container
     * and not into the scroll view itself.
     */
    public LinearLayout tagContainer;

    public ChannelTagHorizontalView(Context context) {
        super(context);
    }

    public ChannelTagHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        tagContainer = findViewById(R.id.channel_tag_horizontal_tag_container);
    }

    public static ChannelTagHorizontalView inflate(ViewGroup parent) {
        return (ChannelTagHorizontalView) ViewUtils.inflate(parent, R.layout.saturn__channel_tag_horizontal_layout);
    }

    @Override
    public View getView() {
        return this;
    }

    public LinearLayout getChannelTagHorizontalTagContainer() {
        return tagContainer;
    }
}
