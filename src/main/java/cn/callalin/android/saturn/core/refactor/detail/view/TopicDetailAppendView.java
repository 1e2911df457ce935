package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailAppendView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.LinearLayout container;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.TextView contentView;
    public final android.widget.TextView titleView;

    public TopicDetailAppendView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailAppendView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = this;
        titleView = new android.widget.TextView(context);
        addView(titleView);
        contentLayout = new android.widget.LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout);
        contentView = new android.widget.TextView(context);
        contentLayout.addView(contentView);
        // The append's pictures go here, below its text.
        android.widget.LinearLayout imageContainer = new android.widget.LinearLayout(context);
        imageContainer.setOrientation(VERTICAL);
        imageContainer.setId(cn.callalin.android.saturn.R.id.imageContainer);
        contentLayout.addView(imageContainer);
    }

    public static TopicDetailAppendView create(android.content.Context arg0) {
        return new TopicDetailAppendView(arg0);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
