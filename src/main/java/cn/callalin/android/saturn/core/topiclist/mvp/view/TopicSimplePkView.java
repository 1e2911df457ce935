package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.core.view.MoreCarVoteViewImpl;
import cn.callalin.android.saturn.core.view.NewZanView;
import cn.callalin.android.saturn.core.view.TwoCarVoteViewImpl;

/**
 * A PK topic in its short form: title, summary, the vote of two cars or of more, tags, and the
 * reply count beside the like button.
 */
public class TopicSimplePkView extends LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final TextView title;
    public final TextView content;
    public final TwoCarVoteViewImpl twoCarVote;
    public final MoreCarVoteViewImpl moreCarVote;
    public final MultiLineTagsView tags;
    public final TextView reply;
    public final NewZanView like;

    public TopicSimplePkView(Context context) {
        this(context, null);
    }

    public TopicSimplePkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        content = new TextView(context);
        addView(content);
        twoCarVote = new TwoCarVoteViewImpl(context);
        twoCarVote.setVisibility(GONE);
        addView(twoCarVote, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreCarVote = new MoreCarVoteViewImpl(context);
        moreCarVote.setVisibility(GONE);
        addView(moreCarVote, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tags = new MultiLineTagsView(context);
        addView(tags, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        reply = new TextView(context);
        bottom.addView(reply);
        like = new NewZanView(context);
        bottom.addView(like);
        addView(bottom);
    }

    public static TopicSimplePkView newInstance(Context context) {
        TopicSimplePkView view = new TopicSimplePkView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public TwoCarVoteViewImpl getTwoCarVote() {
        return twoCarVote;
    }

    public MoreCarVoteViewImpl getMoreCarVote() {
        return moreCarVote;
    }

    public MultiLineTagsView getTags() {
        return tags;
    }

    public TextView getReply() {
        return reply;
    }

    public NewZanView getLike() {
        return like;
    }

    @Override
    public View getView() {
        return this;
    }
}
