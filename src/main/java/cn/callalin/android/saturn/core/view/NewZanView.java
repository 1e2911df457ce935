package cn.callalin.android.saturn.core.view;

public class NewZanView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public String text;
    public boolean liked;

    public NewZanView(android.content.Context context) {
        this(context, null);
    }

    public NewZanView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean showAnimation(boolean arg0, cn.callalin.android.saturn.core.view.NewZanView.AnimationListener arg1) {
        return false;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
