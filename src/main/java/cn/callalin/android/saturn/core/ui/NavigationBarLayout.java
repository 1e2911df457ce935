package cn.callalin.android.saturn.core.ui;

public class NavigationBarLayout extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String title;
    public final android.view.View leftPanel;
    public final android.view.View centerPanel;
    public final android.view.View divider;
    public final android.widget.TextView titleTextView;
    public final android.view.View rightPanel;
    public final android.view.View navBarHeightWithPadding;

    public NavigationBarLayout(android.content.Context context) {
        this(context, null);
    }

    public NavigationBarLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        leftPanel = new android.view.View(context);
        addView(leftPanel);
        centerPanel = new android.view.View(context);
        addView(centerPanel);
        divider = new android.view.View(context);
        addView(divider);
        titleTextView = new android.widget.TextView(context);
        addView(titleTextView);
        rightPanel = new android.view.View(context);
        addView(rightPanel);
        navBarHeightWithPadding = new android.view.View(context);
        addView(navBarHeightWithPadding);
    }

    public android.view.View getLeftPanel() {
        return leftPanel;
    }

    public android.view.View getCenterPanel() {
        return centerPanel;
    }

    public android.view.View getDivider() {
        return divider;
    }

    public android.widget.TextView getTitleTextView() {
        return titleTextView;
    }

    public android.view.View getRightPanel() {
        return rightPanel;
    }

    public android.view.View getNavBarHeightWithPadding() {
        return navBarHeightWithPadding;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean enableStatusBarPaddingIfNeed() {
        return false;
    }

    public void setImage(android.view.View arg0, android.view.View.OnClickListener arg1) {
    }

    public void setDefaultText(android.view.View arg0, android.view.View.OnClickListener arg1) {
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
