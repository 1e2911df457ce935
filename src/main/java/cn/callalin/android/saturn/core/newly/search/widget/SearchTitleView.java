package cn.callalin.android.saturn.core.newly.search.widget;

/** The search page's title bar: the page's title in the middle. */
public class SearchTitleView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String title;
    private final android.widget.TextView titleView;

    public SearchTitleView(android.content.Context context) {
        this(context, null);
    }

    public SearchTitleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        titleView = new android.widget.TextView(context);
        titleView.setTextSize(17);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
