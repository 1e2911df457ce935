/*
 * Bare LinearLayout that satisfies TagFollowView by returning itself from getView; it adds no
 * children, fields or behavior of its own.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.view.View;
import android.widget.LinearLayout;

import app.saturn.tag.subscribe.view.TagFollowView;

public class RecommendChannelViewImpl extends LinearLayout implements TagFollowView {

    @Override
    public View getView() {
        return this;
    }

    protected RecommendChannelViewImpl() {
        super(null);
    }
}
