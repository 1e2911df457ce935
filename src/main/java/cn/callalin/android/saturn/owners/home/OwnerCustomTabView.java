package cn.callalin.android.saturn.owners.home;

/**
 * A tab of the owners' home: its title, with a red dot beside it (the badge) while the tab has something new.
 */
public class OwnerCustomTabView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public boolean badgeVisible;
    private final android.widget.TextView titleView;
    private final android.view.View badgeView;

    public OwnerCustomTabView(android.content.Context context) {
        this(context, null);
    }

    public OwnerCustomTabView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER);
        titleView = new android.widget.TextView(context);
        addView(titleView);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        badgeView = new android.view.View(context);
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(android.graphics.Color.RED);
        badgeView.setBackground(dot);
        badgeView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = android.view.Gravity.TOP;
        params.leftMargin = size / 2;
        addView(badgeView, params);
    }

    /**
     * The title, whether the tab is the selected one, the text size in pixels (none when not above 0) and the
     * colour state list's resource (none for -999).
     */
    public OwnerCustomTabView init(String title, boolean selected, int textSizePx, int textColorRes) {
        titleView.setText(title);
        if (textSizePx > 0) {
            titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        if (textColorRes != -999) {
            titleView.setTextColor(getContext().getColorStateList(textColorRes));
        }
        setSelected(selected);
        return this;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        badgeView.setVisibility(badgeVisible ? VISIBLE : GONE);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
