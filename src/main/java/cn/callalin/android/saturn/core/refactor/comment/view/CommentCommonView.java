package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentCommonView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View avatarViewImpl;
    public final android.view.View userNameView;
    public final android.view.View like;
    public final android.view.View quoteView;

    public CommentCommonView(android.content.Context context) {
        this(context, null);
    }

    public CommentCommonView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        avatarViewImpl = new android.view.View(context);
        addView(avatarViewImpl);
        userNameView = new android.view.View(context);
        addView(userNameView);
        like = new android.view.View(context);
        addView(like);
        quoteView = new android.view.View(context);
        addView(quoteView);
    }

    public android.view.View getAvatarViewImpl() {
        return avatarViewImpl;
    }

    public android.view.View getUserNameView() {
        return userNameView;
    }

    public android.view.View getLike() {
        return like;
    }

    public android.view.View getQuoteView() {
        return quoteView;
    }

    public static CommentCommonView create(android.content.Context arg0) {
        return new CommentCommonView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
