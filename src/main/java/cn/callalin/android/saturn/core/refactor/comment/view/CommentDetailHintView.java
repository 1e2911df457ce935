package cn.callalin.android.saturn.core.refactor.comment.view;

/**
 * The line under a comment's hot replies, telling them from the replies that follow.
 */
public class CommentDetailHintView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CommentDetailHintView(android.content.Context context) {
        this(context, null);
    }

    public CommentDetailHintView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        android.widget.TextView hint = new android.widget.TextView(context);
        hint.setText("以上为热门回复");
        hint.setGravity(android.view.Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static CommentDetailHintView create(android.view.ViewGroup parent) {
        return new CommentDetailHintView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
