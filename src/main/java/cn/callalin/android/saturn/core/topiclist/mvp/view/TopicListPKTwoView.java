package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListPKTwoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View demandView;

    public TopicListPKTwoView(android.content.Context context) {
        this(context, null);
    }

    public TopicListPKTwoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        demandView = new android.view.View(context);
        addView(demandView);
    }

    public android.view.View getDemandView() {
        return demandView;
    }

    public static TopicListPKTwoView inflate(android.view.ViewGroup parent) {
        return new TopicListPKTwoView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
