package cn.callalin.android.saturn.core.user.mvp.view;

public class UserVideoItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public UserVideoItemView(android.content.Context context) {
        this(context, null);
    }

    public UserVideoItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
