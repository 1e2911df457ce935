package cn.callalin.android.saturn.core.refactor.comment.view;

/**
 * The author's name line of a comment.
 */
public class CommentUserNameViewImpl extends cn.callalin.android.saturn.core.view.UserNameView {

    public CommentUserNameViewImpl(android.content.Context context) {
        this(context, null);
    }

    public CommentUserNameViewImpl(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
