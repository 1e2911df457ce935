package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListWishView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View wishContent;

    public TopicListWishView(android.content.Context context) {
        this(context, null);
    }

    public TopicListWishView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        wishContent = new android.view.View(context);
        addView(wishContent);
    }

    public android.view.View getWishContent() {
        return wishContent;
    }

    public static TopicListWishView inflateMedia(android.view.ViewGroup arg0) {
        return new TopicListWishView(arg0.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
