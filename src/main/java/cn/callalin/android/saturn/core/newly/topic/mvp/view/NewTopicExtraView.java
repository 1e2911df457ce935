package cn.callalin.android.saturn.core.newly.topic.mvp.view;

public class NewTopicExtraView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final androidx.recyclerview.widget.RecyclerView imageContainer;

    public NewTopicExtraView(android.content.Context context) {
        this(context, null);
    }

    public NewTopicExtraView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageContainer = new androidx.recyclerview.widget.RecyclerView(context);
        imageContainer.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 4));
        addView(imageContainer);
    }

    public androidx.recyclerview.widget.RecyclerView getImageContainer() {
        return imageContainer;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
