package cn.callalin.android.saturn.core.view;

public class MoreCarVoteView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public MoreCarVoteView(android.content.Context context) {
        this(context, null);
    }

    public MoreCarVoteView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
