package cn.callalin.android.saturn.owners.publish.view;

public class OwnerTopicHeadTagView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public OwnerTopicHeadTagView(android.content.Context context) {
        this(context, null);
    }

    public OwnerTopicHeadTagView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
