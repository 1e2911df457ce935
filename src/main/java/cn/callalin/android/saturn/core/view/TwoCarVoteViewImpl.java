package cn.callalin.android.saturn.core.view;

public class TwoCarVoteViewImpl extends cn.callalin.android.saturn.core.view.TwoCarVoteView {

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
