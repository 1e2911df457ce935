package cn.callalin.android.saturn.core.newly.topic.mvp.view;

public class NewTopicContentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView title;
    public final android.widget.TextView content;

    public NewTopicContentView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicContentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new android.widget.TextView(context);
        addView(title);
        content = new android.widget.TextView(context);
        addView(content);
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    public android.widget.TextView getContent() {
        return content;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
