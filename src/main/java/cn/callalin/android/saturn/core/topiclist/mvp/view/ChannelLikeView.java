/*
 * A list row with a logo, a tag name and a topic count, inflated from a layout through the static
 * factory. Its children are looked up once inflation finishes and kept in public fields without
 * getters, so callers read the fields directly.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class ChannelLikeView extends LinearLayout implements ItemView {

    public ImageView logoView;
    public TextView tagName;
    public TextView topicCount;

    public ChannelLikeView(Context context) {
        super(context);
    }

    public ChannelLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        logoView = findViewById(R.id.iv_logo);
        tagName = findViewById(R.id.tv_tag_name);
        topicCount = findViewById(R.id.tv_topic_count);
        findViewById(R.id.divider);
    }

    /**
     * Inflates from a Context with no parent, and the cast requires the layout's root to be
     * ChannelLikeView.
     */
    public static ChannelLikeView inflate(Context context) {
        return (ChannelLikeView) ViewUtils.inflate(context, R.layout.saturn__home_item_common_visit_tag);
    }

    @Override
    public View getView() {
        return this;
    }
}
