package cn.callalin.android.saturn.core.topic.view;

public class LatestMyAskView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public LatestMyAskView(android.content.Context context) {
        this(context, null);
    }

    public LatestMyAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
