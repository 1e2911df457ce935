/*
 * A block of three pinned-topic slots inside a container. It is inflated under a parent and caches
 * the container and the three TopTopicItemView slots after inflation. Each slot has already cached
 * its own image and text by then, because the inflater finishes a child's subtree before calling
 * the parent's onFinishInflate.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class TopTopicView extends LinearLayout implements ItemView {

    public TopTopicItemView notice1;
    public TopTopicItemView notice2;
    public TopTopicItemView notice3;
    public LinearLayout container;

    public TopTopicView(Context context) {
        super(context);
    }

    public TopTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopTopicView inflate(ViewGroup parent) {
        // The layout root must be a TopTopicView for the cast to succeed.
        return (TopTopicView) ViewUtils.inflate(parent, R.layout.saturn__refactor_channel_notice);
    }

    /**
     * A slot missing from the layout leaves its field null, and each cast throws if its id names a
     * view of another type.
     */
    public final void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        notice1 = (TopTopicItemView) findViewById(R.id.notice_1);
        notice2 = (TopTopicItemView) findViewById(R.id.notice_2);
        notice3 = (TopTopicItemView) findViewById(R.id.notice_3);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public TopTopicItemView getNotice1() {
        return notice1;
    }

    public TopTopicItemView getNotice2() {
        return notice2;
    }

    public TopTopicItemView getNotice3() {
        return notice3;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
