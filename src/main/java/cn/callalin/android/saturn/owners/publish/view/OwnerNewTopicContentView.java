package cn.callalin.android.saturn.owners.publish.view;

public class OwnerNewTopicContentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int tvWordCount;
    public final android.widget.TextView title;
    public final android.widget.TextView content;

    public OwnerNewTopicContentView(android.content.Context context) {
        this(context, null);
    }

    public OwnerNewTopicContentView(android.content.Context context, android.util.AttributeSet attrs) {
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

    public int getTvWordCount() {
        return tvWordCount;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
