package cn.callalin.android.saturn.core.view;

/**
 * What a community page shows while its content loads: a spinner in the middle. It stays out of sight until
 * show; hide takes it out of sight again.
 */
public class SaturnCommonLoadingView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SaturnCommonLoadingView(android.content.Context context) {
        this(context, null);
    }

    public SaturnCommonLoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        addView(new android.widget.ProgressBar(context));
        setVisibility(GONE);
    }

    /** A view for the given layout, which the caller adds to it. */
    public static SaturnCommonLoadingView newInstance(android.widget.FrameLayout parent) {
        return new SaturnCommonLoadingView(parent.getContext());
    }

    public SaturnCommonLoadingView show() {
        setVisibility(VISIBLE);
        return this;
    }

    public SaturnCommonLoadingView hide() {
        setVisibility(GONE);
        return this;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
