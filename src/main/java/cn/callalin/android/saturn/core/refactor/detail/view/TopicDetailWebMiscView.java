package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailWebMiscView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicDetailWebMiscView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailWebMiscView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static TopicDetailWebMiscView create(android.content.Context arg0) {
        return new TopicDetailWebMiscView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
