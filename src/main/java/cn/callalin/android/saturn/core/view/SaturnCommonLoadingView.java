package cn.callalin.android.saturn.core.view;

public class SaturnCommonLoadingView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SaturnCommonLoadingView(android.content.Context context) {
        this(context, null);
    }

    public SaturnCommonLoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static SaturnCommonLoadingView newInstance(android.widget.FrameLayout arg0) {
        return new SaturnCommonLoadingView(arg0.getContext());
    }

    public Object show() {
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
