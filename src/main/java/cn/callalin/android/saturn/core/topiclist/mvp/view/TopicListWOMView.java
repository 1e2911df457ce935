package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListWOMView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View image;

    public TopicListWOMView(android.content.Context context) {
        this(context, null);
    }

    public TopicListWOMView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        image = new android.view.View(context);
        addView(image);
    }

    public android.view.View getImage() {
        return image;
    }

    public static TopicListWOMView inflate(android.view.ViewGroup parent) {
        return new TopicListWOMView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
