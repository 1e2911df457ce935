package cn.callalin.android.saturn.core.view;

/**
 * A spinner that covers a page while it loads: show puts it over the given layout, hide takes it out again.
 * The view stands in one layout at a time, so while it shows in one it cannot display in another.
 */
public class SaturnLoadingView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public SaturnLoadingView(android.content.Context context) {
        this(context, null);
    }

    public SaturnLoadingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        setClickable(true);
        addView(new android.widget.ProgressBar(context));
    }

    public boolean cannotDisplay() {
        return getParent() != null;
    }

    public SaturnLoadingView show(android.view.ViewGroup parent) {
        if (getParent() == null) {
            parent.addView(this, new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
        return this;
    }

    public SaturnLoadingView hide() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        return this;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
