package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListNewZoneUserView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicListNewZoneUserView(android.content.Context context) {
        this(context, null);
    }

    public TopicListNewZoneUserView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static TopicListNewZoneUserView inflate(android.view.ViewGroup parent) {
        return new TopicListNewZoneUserView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
