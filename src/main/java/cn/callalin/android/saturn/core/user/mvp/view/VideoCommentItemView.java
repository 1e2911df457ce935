package cn.callalin.android.saturn.core.user.mvp.view;

public class VideoCommentItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public VideoCommentItemView(android.content.Context context) {
        this(context, null);
    }

    public VideoCommentItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
