package cn.callalin.android.saturn.core.topiclist.widget;

public class TopicListBottomView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public Object State;

    public TopicListBottomView(android.content.Context context) {
        this(context, null);
    }

    public TopicListBottomView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static TopicListBottomView newInstance(cn.callalin.android.saturn.owners.certification.mvp.model.CarLicenseModel.FragmentActivity arg0) {
        return new TopicListBottomView(arg0);
    }

    public void setInnerPadding(int arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
