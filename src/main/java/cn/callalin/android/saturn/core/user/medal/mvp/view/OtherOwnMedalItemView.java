package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class OtherOwnMedalItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View medalItemView;

    public OtherOwnMedalItemView(android.content.Context context) {
        this(context, null);
    }

    public OtherOwnMedalItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        medalItemView = new android.view.View(context);
        addView(medalItemView);
    }

    public android.view.View getMedalItemView() {
        return medalItemView;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
