package cn.callalin.android.saturn.core.newly.topic.mvp.view;

public class NewTopicInfoView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public NewTopicInfoView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicInfoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
