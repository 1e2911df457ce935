package cn.callalin.android.saturn.core.user.medal.mvp.view;

public class MedalItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public MedalItemView(android.content.Context context) {
        this(context, null);
    }

    public MedalItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
