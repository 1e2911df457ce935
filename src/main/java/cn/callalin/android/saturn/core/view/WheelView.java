package cn.callalin.android.saturn.core.view;

public class WheelView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int offset;
    public int seletion;

    public WheelView(android.content.Context context) {
        this(context, null);
    }

    public WheelView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(java.util.List<String> arg0, boolean arg1) {
    }

    public void setSeletion(int seletion) {
        this.seletion = seletion;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
