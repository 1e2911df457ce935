package cn.callalin.android.saturn.core.refactor.hot.mvp;

public class EventHeaderView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public android.widget.TextView titleView;
    public android.widget.TextView descriptionView;

    public static EventHeaderView create(android.view.ViewGroup parent) {
        return new EventHeaderView(parent.getContext());
    }

    public EventHeaderView(android.content.Context context) {
        this(context, null);
    }

    public EventHeaderView(android.content.Context context, android.util.AttributeSet attrs) {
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
