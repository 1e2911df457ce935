package cn.callalin.android.saturn.core.topiclist.mvp.view;

/**
 * The content of a wish row: a common topic row.
 */
public class TopicListWishContentView extends TopicListCommonView {

    public TopicListWishContentView(android.content.Context context) {
        this(context, null);
    }

    public TopicListWishContentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
