package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListPKView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View twoCarVote;
    public final android.view.View moreCarVote;

    public TopicListPKView(android.content.Context context) {
        this(context, null);
    }

    public TopicListPKView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        twoCarVote = new android.view.View(context);
        addView(twoCarVote);
        moreCarVote = new android.view.View(context);
        addView(moreCarVote);
    }

    public android.view.View getTwoCarVote() {
        return twoCarVote;
    }

    public android.view.View getMoreCarVote() {
        return moreCarVote;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
