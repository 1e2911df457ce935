package cn.callalin.android.saturn.core.ui;

public class TopicWebView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicWebView(android.content.Context context) {
        this(context, null);
    }

    public TopicWebView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
