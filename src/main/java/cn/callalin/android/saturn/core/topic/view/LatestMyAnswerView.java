package cn.callalin.android.saturn.core.topic.view;

public class LatestMyAnswerView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public LatestMyAnswerView(android.content.Context context) {
        this(context, null);
    }

    public LatestMyAnswerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
