/*
 * An item view for the zone-user section of a topic detail page. It extends TopicDetailCommonView
 * and, once inflated, binds three text views for the welcome name, the welcome line and the ask
 * entry. Callers then fill these through the getters.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopicDetailNewZoneUserView extends TopicDetailCommonView implements ItemView {

    public static TopicDetailNewZoneUserView create(ViewGroup parent) {
        // Inflates against the parent. The cast needs the root of this layout to be this class.
        return (TopicDetailNewZoneUserView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_zone_user);
    }

    public TopicDetailNewZoneUserView(Context context) {
        super(context);
    }

    public TopicDetailNewZoneUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView welcomeNameView;
    public TextView welcomeView;
    public TextView askView;

    public TextView getAskView() {
        return askView;
    }

    public TextView getWelcomeNameView() {
        return welcomeNameView;
    }

    public TextView getWelcomeView() {
        return welcomeView;
    }

    @Override
    public void onFinishInflate() {
        // The superclass binds its own views first. All three fields stay null until this method
        // has run.
        super.onFinishInflate();

        welcomeNameView = (TextView) findViewById(R.id.welcome_name);
        welcomeView = (TextView) findViewById(R.id.welcome);
        askView = (TextView) findViewById(R.id.ask);
    }
}
