package cn.callalin.android.saturn.core.ui;

/**
 * The community's navigation bar: a left panel (back button), a centre panel holding the title,
 * a right panel for action views, and a divider under the bar.
 */
public class NavigationBarLayout extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String title;
    public final android.widget.LinearLayout leftPanel;
    public final android.widget.FrameLayout centerPanel;
    public final android.view.View divider;
    public final android.widget.TextView titleTextView;
    public final android.widget.LinearLayout rightPanel;
    public final int navBarHeight;

    public NavigationBarLayout(android.content.Context context) {
        this(context, null);
    }

    public NavigationBarLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        navBarHeight = (int) (48 * density);
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, navBarHeight));
        leftPanel = new android.widget.LinearLayout(context);
        leftPanel.setGravity(android.view.Gravity.CENTER_VERTICAL);
        bar.addView(leftPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        centerPanel = new android.widget.FrameLayout(context);
        bar.addView(centerPanel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleTextView = new android.widget.TextView(context);
        titleTextView.setTextSize(17);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleTextView.setTextColor(0xFF333333);
        centerPanel.addView(titleTextView, new android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        rightPanel = new android.widget.LinearLayout(context);
        rightPanel.setGravity(android.view.Gravity.CENTER_VERTICAL);
        bar.addView(rightPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        divider = new android.view.View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
    }

    public android.widget.LinearLayout getLeftPanel() {
        return leftPanel;
    }

    public android.widget.FrameLayout getCenterPanel() {
        return centerPanel;
    }

    public android.view.View getDivider() {
        return divider;
    }

    public android.widget.TextView getTitleTextView() {
        return titleTextView;
    }

    public android.widget.LinearLayout getRightPanel() {
        return rightPanel;
    }

    /**
     * The bar's height together with the status-bar padding set by enableStatusBarPaddingIfNeed.
     */
    public int getNavBarHeightWithPadding() {
        return navBarHeight + getPaddingTop();
    }

    public android.widget.TextView setTitle(String title) {
        this.title = title;
        titleTextView.setText(title);
        return titleTextView;
    }

    /**
     * Pads the bar below the status bar when the window draws under it (translucent status bar or a
     * layout that is full screen). Returns whether the padding was applied.
     */
    public boolean enableStatusBarPaddingIfNeed() {
        if (!(getContext() instanceof android.app.Activity)) {
            return false;
        }
        android.view.Window window = ((android.app.Activity) getContext()).getWindow();
        boolean translucent = (window.getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        boolean fullScreen = (window.getDecorView().getSystemUiVisibility() & android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (!translucent && !fullScreen) {
            return false;
        }
        int statusBarHeight = 0;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(id);
        }
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        return true;
    }

    /**
     * Puts a clickable image into the given panel: the back arrow in the left panel, or an empty
     * image for the caller to fill in another one.
     */
    public android.widget.ImageView setImage(android.view.View panel, android.view.View.OnClickListener listener) {
        android.widget.ImageView image = new android.widget.ImageView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        image.setPadding(padding, 0, padding, 0);
        image.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        if (panel == leftPanel) {
            image.setImageResource(cn.callalin.android.saturn.R.drawable.saturn__selector_generic_back_black_btn);
        }
        image.setOnClickListener(listener);
        ((android.view.ViewGroup) panel).addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return image;
    }

    /**
     * Puts a clickable text into the given panel; the caller sets its text.
     */
    public android.widget.TextView setDefaultText(android.view.View panel, android.view.View.OnClickListener listener) {
        android.widget.TextView text = new android.widget.TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, 0, padding, 0);
        text.setGravity(android.view.Gravity.CENTER_VERTICAL);
        text.setTextSize(15);
        text.setTextColor(0xFF333333);
        text.setOnClickListener(listener);
        ((android.view.ViewGroup) panel).addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    /**
     * Puts a clickable text into the right panel; the caller sets its text.
     */
    public android.widget.TextView setRightText(android.view.View.OnClickListener listener) {
        return setDefaultText(rightPanel, listener);
    }

    /**
     * Adds an action view to the right panel.
     */
    public void addRightView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        rightPanel.addView(view, params);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
