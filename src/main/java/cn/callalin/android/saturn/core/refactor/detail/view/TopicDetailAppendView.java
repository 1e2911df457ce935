package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailAppendView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public Object container;
    public Object contentLayout;
    public Object contentView;
    public Object titleView;

    public TopicDetailAppendView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailAppendView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static TopicDetailAppendView create(android.content.Context arg0) {
        return new TopicDetailAppendView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
