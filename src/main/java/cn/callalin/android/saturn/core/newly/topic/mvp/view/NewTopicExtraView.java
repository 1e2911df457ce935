package cn.callalin.android.saturn.core.newly.topic.mvp.view;

public class NewTopicExtraView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public NewTopicExtraView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicExtraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
