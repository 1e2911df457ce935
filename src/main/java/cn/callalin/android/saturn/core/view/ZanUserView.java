package cn.callalin.android.saturn.core.view;

public class ZanUserView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public ZanUserView(android.content.Context context) {
        this(context, null);
    }

    public ZanUserView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
