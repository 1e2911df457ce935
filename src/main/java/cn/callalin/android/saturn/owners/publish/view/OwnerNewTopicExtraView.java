package cn.callalin.android.saturn.owners.publish.view;

public class OwnerNewTopicExtraView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View imageContainer;

    public OwnerNewTopicExtraView(android.content.Context context) {
        this(context, null);
    }

    public OwnerNewTopicExtraView(android.content.Context context, android.util.AttributeSet attrs) {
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
