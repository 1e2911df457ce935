package cn.callalin.android.saturn.core.refactor.comment.view;

/**
 * An answer to a question: a comment with, above it, the title and subtitle of the answers block
 * and the label of a recommended answer.
 */
public class CommentAskView extends CommentCommonView {
    public final android.widget.TextView titleView;
    public final android.widget.TextView subTitleView;
    public final android.widget.TextView recommendLabel;

    public CommentAskView(android.content.Context context) {
        this(context, null);
    }

    public CommentAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        titleView = new android.widget.TextView(context);
        addView(titleView, 0);
        subTitleView = new android.widget.TextView(context);
        addView(subTitleView, 1);
        recommendLabel = new android.widget.TextView(context);
        addView(recommendLabel, 2);
    }

    public static CommentAskView create(android.content.Context context) {
        return new CommentAskView(context);
    }

    public static CommentAskView newInstance(android.content.Context context) {
        return new CommentAskView(context);
    }
}
