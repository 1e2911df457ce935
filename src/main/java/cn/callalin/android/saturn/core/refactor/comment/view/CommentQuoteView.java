package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentQuoteView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView userName;
    public final android.view.View replyHint;
    public final android.widget.TextView repliedUserName;
    public final android.widget.TextView content;
    public final android.widget.TextView countText;

    public CommentQuoteView(android.content.Context context) {
        this(context, null);
    }

    public CommentQuoteView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userName = new android.widget.TextView(context);
        addView(userName);
        android.widget.TextView replyHintText = new android.widget.TextView(context);
        replyHintText.setText("回复");
        replyHint = replyHintText;
        addView(replyHint);
        repliedUserName = new android.widget.TextView(context);
        addView(repliedUserName);
        content = new android.widget.TextView(context);
        addView(content);
        countText = new android.widget.TextView(context);
        addView(countText);
    }

    public android.widget.TextView getUserName() {
        return userName;
    }

    public android.view.View getReplyHint() {
        return replyHint;
    }

    public android.widget.TextView getRepliedUserName() {
        return repliedUserName;
    }

    public android.widget.TextView getContent() {
        return content;
    }

    public android.widget.TextView getCountText() {
        return countText;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
