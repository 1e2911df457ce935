package cn.callalin.android.saturn.core.refactor.hot.mvp;

public class EventView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public android.widget.TextView titleView;
    public android.widget.TextView descriptionView;

    public static EventView create(android.view.ViewGroup parent) {
        return new EventView(parent.getContext());
    }

    public EventView(android.content.Context context) {
        this(context, null);
    }

    public EventView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new android.widget.TextView(context);
        descriptionView = new android.widget.TextView(context);
        addView(titleView);
        addView(descriptionView);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
