package cn.callalin.android.saturn.core.refactor.detail.view;

public class TopicDetailRewardView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.ListView rewardList;

    public TopicDetailRewardView(android.content.Context context) {
        this(context, null);
    }

    public TopicDetailRewardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rewardList = new android.widget.ListView(context);
        addView(rewardList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static TopicDetailRewardView create(android.view.ViewGroup parent) {
        return new TopicDetailRewardView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
