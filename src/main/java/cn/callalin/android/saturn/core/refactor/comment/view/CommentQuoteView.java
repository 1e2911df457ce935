package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentQuoteView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View userName;
    public final android.view.View replyHint;
    public final android.view.View repliedUserName;
    public final android.view.View content;
    public final android.view.View countText;

    public CommentQuoteView(android.content.Context context) {
        this(context, null);
    }

    public CommentQuoteView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userName = new android.view.View(context);
        addView(userName);
        replyHint = new android.view.View(context);
        addView(replyHint);
        repliedUserName = new android.view.View(context);
        addView(repliedUserName);
        content = new android.view.View(context);
        addView(content);
        countText = new android.view.View(context);
        addView(countText);
    }

    public android.view.View getUserName() {
        return userName;
    }

    public android.view.View getReplyHint() {
        return replyHint;
    }

    public android.view.View getRepliedUserName() {
        return repliedUserName;
    }

    public android.view.View getContent() {
        return content;
    }

    public android.view.View getCountText() {
        return countText;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
