/*
 * Fills the public icon, name, count and switch widgets of a RelativeLayout through the
 * TagSwitchView interface: the icon takes either an image loaded from a URL or a resource, the
 * name is shown with a leading "#", and the switch widget receives the click listener. It has no
 * rank widgets, so both rank getters return null, and reset does nothing.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.debug.tools.ImageLoader;
import app.saturn.tag.subscribe.view.TagSwitchView;

/**
 * 同城 描述控件
 */
public class SameCityDescDescViewImpl extends RelativeLayout implements TagSwitchView {

    /**
     * No code in this class assigns these public fields, so they must be set before
     * setDescription, setRank, setName or setOnClickSwitch run, or those calls throw
     * NullPointerException.
     */
    public ImageView iconView;
    public TextView nameView;
    public TextView memberCountView;
    public TextView topicCountView;
    public TextView switchView;

    @Override
    public void setDescription(String url) {
        ImageLoader.displayImageNoPlaceholder(iconView, url);
    }

    @Override
    public void setRank(int rank) {
        ImageLoader.setImageResource(iconView, rank);
    }

    @Override
    public TextView getMemberCount() {
        return memberCountView;
    }

    @Override
    public TextView getTopicCount() {
        return topicCountView;
    }

    @Override
    public void setName(String name) {
        // The "#" prefix is added here, so callers pass the bare name; "abc" is shown as "#abc".
        nameView.setText("#" + name);
    }

    @Override
    public void setOnClickSwitch(OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }

    @Override
    public View getRankContainer() {
        // There is no rank container in this view, so callers of either rank getter must handle
        // null.
        return null;
    }

    @Override
    public TextView getRankView() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {

    }

    protected SameCityDescDescViewImpl() {
        super(null);
    }

}
