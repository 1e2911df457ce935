package cn.callalin.android.saturn.core.newly.topic.mvp.view;

public class NewTopicContentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.EditText title;
    public final android.widget.EditText content;

    public NewTopicContentView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicContentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new android.widget.EditText(context);
        title.setSingleLine(true);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new android.widget.EditText(context);
        content.setGravity(android.view.Gravity.TOP | android.view.Gravity.START);
        content.setMinLines(5);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public android.widget.EditText getTitle() {
        return title;
    }

    public android.widget.EditText getContent() {
        return content;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
