package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailWishView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View wishContent;
    public final android.view.View wishTitle;

    public TopicDetailWishView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailWishView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        wishContent = new android.view.View(context);
        addView(wishContent);
        wishTitle = new android.view.View(context);
        addView(wishTitle);
    }

    public android.view.View getWishContent() {
        return wishContent;
    }

    public android.view.View getWishTitle() {
        return wishTitle;
    }

    public Object create(android.view.ViewGroup arg0) {
        return null;
    }

    public Object createMedia(android.view.ViewGroup arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
