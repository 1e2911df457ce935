/*
 * A linear-layout item showing a recommended channel tag as an icon with a name. It is created by
 * the inflate factory that takes a parent. After inflation finishes, initViews caches the icon and
 * the name text, and the two getters expose them for binding.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class ChannelTagItemView extends LinearLayout implements ItemView {

    public CallalinImageView recommendIcon;
    public TextView recommendName;

    public ChannelTagItemView(Context context) {
        super(context);
    }

    public ChannelTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * This runs only from onFinishInflate. An instance built with new inflates nothing, so both
     * lookups would return null.
     */
    public final void initViews() {
        recommendIcon = findViewById(R.id.channel_tag_recommend_icon);
        recommendName = findViewById(R.id.channel_tag_recommend_name);
    }

    public static ChannelTagItemView inflate(ViewGroup parent) {
        return (ChannelTagItemView) ViewUtils.inflate(parent, R.layout.saturn__channel_tag_recommend_item);
    }

    @Override
    public View getView() {
        return this;
    }

    public CallalinImageView getChannelTagRecommendIcon() {
        return recommendIcon;
    }

    public TextView getChannelTagRecommendName() {
        return recommendName;
    }
}
