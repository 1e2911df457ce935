package cn.callalin.android.saturn.core.view;

/**
 * What a community page shows in place of its content (no result, no network): an icon over a message, the
 * whole view taking a click (a retry). The page adds it where it shows it; hide takes it out of sight.
 */
public class SaturnCommonErrorView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    private final android.widget.ImageView iconView;
    private final android.widget.TextView messageView;

    public SaturnCommonErrorView(android.content.Context context) {
        this(context, null);
    }

    public SaturnCommonErrorView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        iconView = new android.widget.ImageView(context);
        addView(iconView);
        messageView = new android.widget.TextView(context);
        messageView.setGravity(android.view.Gravity.CENTER);
        addView(messageView);
    }

    /** A view for the given layout, which the caller adds to it. */
    public static SaturnCommonErrorView newInstance(android.widget.FrameLayout parent) {
        return new SaturnCommonErrorView(parent.getContext());
    }

    /** Shows the message with its icon (0: none); a click on the view goes to the listener. */
    public SaturnCommonErrorView show(String message, int iconRes, android.view.View.OnClickListener listener) {
        messageView.setText(message);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setImageDrawable(null);
        }
        setOnClickListener(listener);
        setVisibility(VISIBLE);
        return this;
    }

    public SaturnCommonErrorView hide() {
        setVisibility(GONE);
        return this;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
