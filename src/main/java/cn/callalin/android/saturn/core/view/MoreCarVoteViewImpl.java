package cn.callalin.android.saturn.core.view;

public class MoreCarVoteViewImpl extends cn.callalin.android.saturn.core.view.MoreCarVoteView {

    public MoreCarVoteViewImpl(android.content.Context context) {
        this(context, null);
    }

    public MoreCarVoteViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
