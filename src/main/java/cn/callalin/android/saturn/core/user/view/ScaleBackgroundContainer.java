package cn.callalin.android.saturn.core.user.view;

public class ScaleBackgroundContainer extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int BlurMode;
    public String backgroundByUrl;
    public int backgroundByResId;

    public ScaleBackgroundContainer(android.content.Context context) {
        this(context, null);
    }

    public ScaleBackgroundContainer(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBackgroundByUrl(String backgroundByUrl) {
        this.backgroundByUrl = backgroundByUrl;
    }

    public void setBackgroundByResId(int backgroundByResId) {
        this.backgroundByResId = backgroundByResId;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
