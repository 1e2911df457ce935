package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentDetailHintView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CommentDetailHintView(android.content.Context context) {
        this(context, null);
    }

    public CommentDetailHintView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Object create(android.view.ViewGroup arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
