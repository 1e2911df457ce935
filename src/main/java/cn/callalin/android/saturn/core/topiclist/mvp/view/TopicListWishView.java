package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListWishView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View wishContent;
    public final android.view.View wishTitle;
    public final android.view.View name;

    public TopicListWishView(android.content.Context context) {
        this(context, null);
    }

    public TopicListWishView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        wishContent = new android.view.View(context);
        addView(wishContent);
        wishTitle = new android.view.View(context);
        addView(wishTitle);
        name = new android.view.View(context);
        addView(name);
    }

    public android.view.View getWishContent() {
        return wishContent;
    }

    public android.view.View getWishTitle() {
        return wishTitle;
    }

    public android.view.View getName() {
        return name;
    }

    public static TopicListWishView inflateMedia(android.view.ViewGroup arg0) {
        return new TopicListWishView(arg0.getContext());
    }

    public static TopicListWishView inflate(android.view.ViewGroup parent) {
        return new TopicListWishView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
