/*
 * RelativeLayout that inflates its own layout in every constructor and binds its icon, name,
 * switch, member-count, topic-count, rank and rank-container widgets, then serves them through the
 * TagSwitchView interface. Callers fill it by loading an image URL or resource into the icon,
 * setting the name, and attaching a switch listener; the count and rank widgets are handed back
 * for callers to fill. Because binding happens at construction, the widgets are usable right after
 * newInstance or any constructor returns.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.debug.tools.ImageLoader;
import app.saturn.tag.subscribe.view.TagSwitchView;

import cn.callalin.android.saturn.R;

/**
 * 驾校描述View
 */
public class SchoolDescDescViewImpl extends RelativeLayout implements TagSwitchView {

    public ImageView iconView;
    public TextView nameView;
    public TextView memberCountView;
    public TextView topicCountView;
    public TextView switchView;
    public TextView rankView;
    public View rankContainerView;

    /**
     * Plain factory over the single-argument constructor, so the view is built with its layout
     * already inflated and bound.
     */
    public static SchoolDescDescViewImpl newInstance(Context context) {
        return new SchoolDescDescViewImpl(context);
    }

    public SchoolDescDescViewImpl(Context context) {
        super(context);
        initViews();
    }

    public SchoolDescDescViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SchoolDescDescViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from all three constructors, so children exist as soon as construction ends, unlike
     * views that wait for onFinishInflate; inflating with this as the root attaches the layout's
     * views as children of this RelativeLayout.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_club_desc_school, this);
        // Set after inflation, so this white background replaces any background given through XML
        // attributes handled by the super constructor.
        setBackgroundResource(R.color.white);
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        switchView = (TextView) findViewById(R.id.switchSchool);
        memberCountView = (TextView) findViewById(R.id.num_mates);
        topicCountView = (TextView) findViewById(R.id.postCount);
        rankView = (TextView) findViewById(R.id.rank);
        // findViewById returns null for an id the layout lacks, so getRankView and
        // getRankContainer can hand back null.
        rankContainerView = findViewById(R.id.rank_container);
    }

    @Override
    public void setDescription(String url) {
        ImageLoader.displayImageNoPlaceholder(iconView, url);
    }

    @Override
    public void setRank(int rank) {
        // The rank int is passed to the icon as an image resource, replacing whatever
        // setDescription loaded into the same ImageView.
        ImageLoader.setImageResource(iconView, rank);
    }

    @Override
    public TextView getMemberCount() {
        return memberCountView;
    }

    @Override
    public View getRankContainer() {
        return rankContainerView;
    }

    @Override
    public TextView getRankView() {
        return rankView;
    }

    @Override
    public TextView getTopicCount() {
        return topicCountView;
    }

    @Override
    public void setName(String name) {
        // The name is shown as given, with no "#" prefix.
        nameView.setText(name);
    }

    @Override
    public void setOnClickSwitch(OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reset() {

    }

}
