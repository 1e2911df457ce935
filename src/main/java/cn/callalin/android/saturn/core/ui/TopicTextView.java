package cn.callalin.android.saturn.core.ui;

public class TopicTextView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String text;
    public int textColor;
    public cn.callalin.android.saturn.core.ui.TopicTextView.MovementMethod movementMethod;
    public Object TopicTextLinkMovementMethod;

    public TopicTextView(android.content.Context context) {
        this(context, null);
    }

    public TopicTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object append(String arg0) {
        return null;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setMovementMethod(cn.callalin.android.saturn.core.ui.TopicTextView.MovementMethod movementMethod) {
        this.movementMethod = movementMethod;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
