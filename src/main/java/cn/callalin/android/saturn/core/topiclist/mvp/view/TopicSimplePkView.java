package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicSimplePkView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View like;
    public final android.view.View twoCarVote;
    public final android.view.View moreCarVote;

    public TopicSimplePkView(android.content.Context context) {
        this(context, null);
    }

    public TopicSimplePkView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        like = new android.view.View(context);
        addView(like);
        twoCarVote = new android.view.View(context);
        addView(twoCarVote);
        moreCarVote = new android.view.View(context);
        addView(moreCarVote);
    }

    public android.view.View getLike() {
        return like;
    }

    public android.view.View getTwoCarVote() {
        return twoCarVote;
    }

    public android.view.View getMoreCarVote() {
        return moreCarVote;
    }

    public static TopicSimplePkView newInstance(android.content.Context arg0) {
        return new TopicSimplePkView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
