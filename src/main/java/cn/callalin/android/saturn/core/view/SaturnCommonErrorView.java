package cn.callalin.android.saturn.core.view;

public class SaturnCommonErrorView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SaturnCommonErrorView(android.content.Context context) {
        this(context, null);
    }

    public SaturnCommonErrorView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static SaturnCommonErrorView newInstance(android.widget.FrameLayout arg0) {
        return new SaturnCommonErrorView(arg0.getContext());
    }

    public Object show(String arg0, int arg1, android.view.View.OnClickListener arg2) {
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
