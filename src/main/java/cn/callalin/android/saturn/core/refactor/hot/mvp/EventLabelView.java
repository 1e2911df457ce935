package cn.callalin.android.saturn.core.refactor.hot.mvp;

public class EventLabelView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public EventLabelView(android.content.Context context) {
        this(context, null);
    }

    public EventLabelView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static EventLabelView create(android.view.ViewGroup parent) {
        return new EventLabelView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
