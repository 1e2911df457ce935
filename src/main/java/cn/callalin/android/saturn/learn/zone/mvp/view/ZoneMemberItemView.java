package cn.callalin.android.saturn.learn.zone.mvp.view;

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
 * 圈子成员列表中的一行：头像、名字（带管理员标记）和来过的时间。
 */
public class ZoneMemberItemView extends LinearLayout implements ItemView {
    private ImageView avatar;
    private TextView name;
    private TextView info;

    public ZoneMemberItemView(Context context) {
        this(context, null);
    }

    public ZoneMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_member_item_view, this);
        setOrientation(VERTICAL);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        info = findViewById(R.id.info);
    }

    @Override
    public View getView() {
        return this;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public TextView getName() {
        return name;
    }

    public TextView getInfo() {
        return info;
    }
}
