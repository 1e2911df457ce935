package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentAskView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public Object titleView;
    public Object subTitleView;
    public String recommendLabel;

    public CommentAskView(android.content.Context context) {
        this(context, null);
    }

    public CommentAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static CommentAskView create(android.content.Context arg0) {
        return new CommentAskView(arg0);
    }

    public static CommentAskView newInstance(android.content.Context arg0) {
        return new CommentAskView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
