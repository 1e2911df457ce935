package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailWebMiscView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicDetailWebMiscView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailWebMiscView(android.content.Context context, android.util.AttributeSet attrs) {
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
