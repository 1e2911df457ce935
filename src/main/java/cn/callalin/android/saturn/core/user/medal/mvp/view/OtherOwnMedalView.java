package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class OtherOwnMedalView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public OtherOwnMedalView(android.content.Context context) {
        this(context, null);
    }

    public OtherOwnMedalView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
