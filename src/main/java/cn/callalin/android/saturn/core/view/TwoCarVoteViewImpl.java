package cn.callalin.android.saturn.core.view;

public class TwoCarVoteViewImpl extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TwoCarVoteViewImpl(android.content.Context context) {
        this(context, null);
    }

    public TwoCarVoteViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
