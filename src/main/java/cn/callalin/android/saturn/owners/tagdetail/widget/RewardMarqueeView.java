package cn.callalin.android.saturn.owners.tagdetail.widget;

public class RewardMarqueeView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public RewardMarqueeView(android.content.Context context) {
        this(context, null);
    }

    public RewardMarqueeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
