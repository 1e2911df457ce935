package cn.callalin.android.saturn.core.view;

public class TwoCarVoteView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TwoCarVoteView(android.content.Context context) {
        this(context, null);
    }

    public TwoCarVoteView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
