package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListWishContentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicListWishContentView(android.content.Context context) {
        this(context, null);
    }

    public TopicListWishContentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
