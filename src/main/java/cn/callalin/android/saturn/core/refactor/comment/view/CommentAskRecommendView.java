package cn.callalin.android.saturn.core.refactor.comment.view;

public class CommentAskRecommendView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CommentAskRecommendView(android.content.Context context) {
        this(context, null);
    }

    public CommentAskRecommendView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
