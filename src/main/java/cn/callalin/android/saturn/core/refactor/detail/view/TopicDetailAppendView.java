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

    public Object create(cn.callalin.android.saturn.core.topiclist.mvp.view.TopicSimpleAskView.Context arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
