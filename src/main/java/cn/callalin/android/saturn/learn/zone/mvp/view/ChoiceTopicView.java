package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.learn.home.view.FlowTopicPublishView;

/**
 * 精选页的热议话题卡片。
 */
public class ChoiceTopicView extends LinearLayout implements ItemView {
    private FlowTopicPublishView topic;

    public ChoiceTopicView(Context context) {
        this(context, null);
    }

    public ChoiceTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__choice_topic_view, this);
        setOrientation(VERTICAL);
        topic = findViewById(R.id.topic);
    }

    @Override
    public View getView() {
        return this;
    }

    public FlowTopicPublishView getTopic() {
        return topic;
    }
}
