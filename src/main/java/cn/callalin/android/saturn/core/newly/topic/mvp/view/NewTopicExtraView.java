package cn.callalin.android.saturn.core.newly.topic.mvp.view;

public class NewTopicExtraView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View imageContainer;

    public NewTopicExtraView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicExtraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageContainer = new android.view.View(context);
        addView(imageContainer);
    }

    public android.view.View getImageContainer() {
        return imageContainer;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
