/*
 * An item view for a PK vote on a topic detail page. It holds two vote widgets, one for two cars
 * and one for more. It binds both after inflation and exposes them through their interfaces, so a
 * presenter can fill whichever one applies.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.MoreCarVoteView;
import cn.callalin.android.saturn.core.view.MoreCarVoteViewImpl;
import cn.callalin.android.saturn.core.view.TwoCarVoteView;
import cn.callalin.android.saturn.core.view.TwoCarVoteViewImpl;

public class TopicDetailPKView extends TopicDetailCommonView implements ItemView {

    public static TopicDetailPKView inflate(Context context) {
        // The cast assumes the root of this layout is this class.
        return (TopicDetailPKView) ViewUtils.inflate(context, R.layout.saturn__item_topic_detail_pk);
    }

    public TwoCarVoteView twoCarVote;
    public MoreCarVoteView moreCarVote;

    public TopicDetailPKView(Context context) {
        super(context);
    }

    public TopicDetailPKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreCarVoteView getMoreCarVote() {
        return moreCarVote;
    }

    public TwoCarVoteView getTwoCarVote() {
        return twoCarVote;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each view is cast to its implementation class and then stored as its interface. The
        // layout must therefore declare those exact implementations, or a ClassCastException
        // follows. Both fields stay null until this method has run.
        this.twoCarVote = (TwoCarVoteViewImpl) findViewById(R.id.two_car_vote);
        this.moreCarVote = (MoreCarVoteViewImpl) findViewById(R.id.more_car_vote);
    }
}
