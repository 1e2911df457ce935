package cn.callalin.android.saturn.core.ui;

public class LoadingTipsView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public Object onClickRetryListener;

    public LoadingTipsView(android.content.Context context) {
        this(context, null);
    }

    public LoadingTipsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean showLoading() {
        return false;
    }

    public void setOnClickRetryListener(Object onClickRetryListener) {
        this.onClickRetryListener = onClickRetryListener;
    }

    public Object hide() {
        return null;
    }

    public boolean showTips(String arg0, int arg1) {
        return false;
    }

    public boolean showTips(String arg0) {
        return false;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
