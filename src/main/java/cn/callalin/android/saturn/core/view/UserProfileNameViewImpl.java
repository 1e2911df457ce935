package cn.callalin.android.saturn.core.view;

public class UserProfileNameViewImpl extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView levelView;

    public UserProfileNameViewImpl(android.content.Context context) {
        this(context, null);
    }

    public UserProfileNameViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        levelView = new android.widget.TextView(context);
        addView(levelView);
    }

    public android.widget.TextView getLevelView() {
        return levelView;
    }

    public Object clearIcons() {
        return null;
    }

    public String appendIcon(int arg0, cn.callalin.android.saturn.core.view.UserProfileNameViewImpl.Drawable arg1, int arg2, boolean arg3) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
