package cn.callalin.android.saturn.core.ui;

public class PullDownDismissFrameLayout extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public boolean pullCloseEnable;

    public PullDownDismissFrameLayout(android.content.Context context) {
        this(context, null);
    }

    public PullDownDismissFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPullCloseEnable(boolean pullCloseEnable) {
        this.pullCloseEnable = pullCloseEnable;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
