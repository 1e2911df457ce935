package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicSimpleAskView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicSimpleAskView(android.content.Context context) {
        this(context, null);
    }

    public TopicSimpleAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static TopicSimpleAskView newInstance(android.content.Context arg0) {
        return new TopicSimpleAskView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
