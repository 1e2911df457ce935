package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailWishContentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicDetailWishContentView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailWishContentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
