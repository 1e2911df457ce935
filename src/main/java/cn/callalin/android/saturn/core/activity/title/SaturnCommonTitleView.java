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

    private android.widget.TextView backView;
    private android.widget.TextView titleView;

    /**
     * The bar's row, made on first use: the back button (shown once it has a listener) and the title.
     */
    private void ensureBar() {
        if (titleView != null) {
            return;
        }
        android.widget.LinearLayout bar = new android.widget.LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        backView = new android.widget.TextView(getContext());
        backView.setText("返回");
        backView.setTextColor(android.graphics.Color.DKGRAY);
        backView.setPadding(0, 0, padding, 0);
        backView.setVisibility(GONE);
        bar.addView(backView);
        titleView = new android.widget.TextView(getContext());
        titleView.setTextColor(android.graphics.Color.BLACK);
        titleView.setTextSize(18);
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, 0);
    }

    public void setTitle(CharSequence title) {
        ensureBar();
        titleView.setText(title);
    }

    public void setBackClickListener(android.view.View.OnClickListener listener) {
        ensureBar();
        backView.setOnClickListener(listener);
        backView.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
