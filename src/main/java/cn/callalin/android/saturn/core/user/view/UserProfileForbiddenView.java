package cn.callalin.android.saturn.core.user.view;

public class UserProfileForbiddenView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public UserProfileForbiddenView(android.content.Context context) {
        this(context, null);
    }

    public UserProfileForbiddenView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
