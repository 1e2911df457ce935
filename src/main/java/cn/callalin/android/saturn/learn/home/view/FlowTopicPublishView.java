package cn.callalin.android.saturn.learn.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 信息流中的“发表话题”卡片：封面、话题名、参与人数和发表按钮。
 */
public class FlowTopicPublishView extends LinearLayout implements ItemView {
    private ImageView image;
    private TextView title;
    private TextView info;
    private TextView publish;

    public FlowTopicPublishView(Context context) {
        this(context, null);
    }

    public FlowTopicPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__flow_topic_publish_view, this);
        setOrientation(VERTICAL);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        info = findViewById(R.id.info);
        publish = findViewById(R.id.publish);
    }

    @Override
    public View getView() {
        return this;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getInfo() {
        return info;
    }

    public TextView getPublish() {
        return publish;
    }
}
