package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListHelpView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View helpDemands;

    public TopicListHelpView(android.content.Context context) {
        this(context, null);
    }

    public TopicListHelpView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        helpDemands = new android.view.View(context);
        addView(helpDemands);
    }

    public android.view.View getHelpDemands() {
        return helpDemands;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
