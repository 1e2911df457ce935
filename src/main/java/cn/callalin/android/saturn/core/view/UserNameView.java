package cn.callalin.android.saturn.core.view;

public class UserNameView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView levelView;

    public UserNameView(android.content.Context context) {
        this(context, null);
    }

    public UserNameView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        levelView = new android.widget.TextView(context);
        addView(levelView);
    }

    public android.widget.TextView getLevelView() {
        return levelView;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
