package cn.callalin.android.saturn.owners.widget;

public class MultiLineFlowLayout extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int maxLineNumber;
    public int columnSpacing;
    public int lineSpacing;

    public MultiLineFlowLayout(android.content.Context context) {
        this(context, null);
    }

    public MultiLineFlowLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMaxLineNumber(int maxLineNumber) {
        this.maxLineNumber = maxLineNumber;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
