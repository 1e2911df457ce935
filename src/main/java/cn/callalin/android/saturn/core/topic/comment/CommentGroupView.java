package cn.callalin.android.saturn.core.topic.comment;

public class CommentGroupView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public CommentGroupView(android.content.Context context) {
        this(context, null);
    }

    public CommentGroupView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
