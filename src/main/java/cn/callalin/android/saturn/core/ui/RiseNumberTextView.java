package cn.callalin.android.saturn.core.ui;

public class RiseNumberTextView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String text;

    public RiseNumberTextView(android.content.Context context) {
        this(context, null);
    }

    public RiseNumberTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int withNumber(int arg0) {
        return 0;
    }

    public Object start() {
        return null;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
