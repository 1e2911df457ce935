package cn.callalin.android.saturn.owners.detail.view;

public class TopicDetailInviteView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public TopicDetailInviteView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailInviteView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Object create(android.view.ViewGroup arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
