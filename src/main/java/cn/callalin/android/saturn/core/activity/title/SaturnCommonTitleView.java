package cn.callalin.android.saturn.core.activity.title;

public class SaturnCommonTitleView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SaturnCommonTitleView(android.content.Context context) {
        this(context, null);
    }

    public SaturnCommonTitleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
