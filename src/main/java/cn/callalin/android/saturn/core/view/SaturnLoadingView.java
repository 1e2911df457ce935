package cn.callalin.android.saturn.core.view;

public class SaturnLoadingView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SaturnLoadingView(android.content.Context context) {
        this(context, null);
    }

    public SaturnLoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean cannotDisplay() {
        return false;
    }

    public Object show(android.view.ViewGroup arg0) {
        return null;
    }

    public Object hide() {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
