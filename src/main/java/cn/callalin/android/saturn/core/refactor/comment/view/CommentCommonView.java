package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentCommonView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CommentCommonView(android.content.Context context) {
        this(context, null);
    }

    public CommentCommonView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Object create(Context arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
