package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.callalin.android.saturn.core.view.MoreCarVoteViewImpl;
import cn.callalin.android.saturn.core.view.TwoCarVoteViewImpl;

/**
 * A car vote ("PK") row: the common topic row with a two-car vote card and a many-car vote card,
 * of which the presenter shows the one that fits.
 */
public class TopicListPKView extends TopicListCommonView {
    public final TwoCarVoteViewImpl twoCarVote;
    public final MoreCarVoteViewImpl moreCarVote;

    public TopicListPKView(Context context) {
        this(context, null);
    }

    public TopicListPKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        twoCarVote = new TwoCarVoteViewImpl(context);
        twoCarVote.setVisibility(GONE);
        addView(twoCarVote, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreCarVote = new MoreCarVoteViewImpl(context);
        moreCarVote.setVisibility(GONE);
        addView(moreCarVote, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static TopicListPKView inflate(ViewGroup parent) {
        TopicListPKView view = new TopicListPKView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TwoCarVoteViewImpl getTwoCarVote() {
        return twoCarVote;
    }

    public MoreCarVoteViewImpl getMoreCarVote() {
        return moreCarVote;
    }
}
