package cn.callalin.android.saturn.learn.choice.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicLayoutView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceTitleView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceZoneView;

/**
 * 精选页的学车交友卡片：标题、校友图片和圈子入口。
 */
public class ChoiceLearnCarView extends LinearLayout implements ItemView {
    private ChoiceTitleView title;
    private HotListPicLayoutView xhxc;
    private ChoiceZoneView zone;

    public ChoiceLearnCarView(Context context) {
        this(context, null);
    }

    public ChoiceLearnCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__choice_learn_car_view, this);
        setOrientation(VERTICAL);
        title = findViewById(R.id.choice_title);
        xhxc = findViewById(R.id.xhxc);
        zone = findViewById(R.id.zone);
    }

    @Override
    public View getView() {
        return this;
    }

    public ChoiceTitleView getTitle() {
        return title;
    }

    public HotListPicLayoutView getXhxc() {
        return xhxc;
    }

    public ChoiceZoneView getZone() {
        return zone;
    }
}
