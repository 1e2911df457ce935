package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentUserNameViewImpl extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CommentUserNameViewImpl(android.content.Context context) {
        this(context, null);
    }

    public CommentUserNameViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
