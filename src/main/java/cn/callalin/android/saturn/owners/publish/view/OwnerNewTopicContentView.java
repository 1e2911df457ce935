package cn.callalin.android.saturn.owners.publish.view;

/**
 * The text part of the car owners' publish page: the title field with the count of characters it
 * has left, and the content field under it.
 */
public class OwnerNewTopicContentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.EditText title;
    public final android.widget.TextView tvWordCount;
    public final android.widget.EditText content;

    public OwnerNewTopicContentView(android.content.Context context) {
        this(context, null);
    }

    public OwnerNewTopicContentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        android.widget.LinearLayout titleRow = new android.widget.LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
        title = new android.widget.EditText(context);
        title.setHint("标题");
        title.setSingleLine(true);
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvWordCount = new android.widget.TextView(context);
        titleRow.addView(tvWordCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new android.widget.EditText(context);
        content.setId(cn.callalin.android.saturn.R.id.content);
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

    public android.widget.TextView getTvWordCount() {
        return tvWordCount;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
