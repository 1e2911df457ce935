package cn.callalin.android.saturn.core.view;

public class UserProfileIconViewImpl extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public UserProfileIconViewImpl(android.content.Context context) {
        this(context, null);
    }

    public UserProfileIconViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
