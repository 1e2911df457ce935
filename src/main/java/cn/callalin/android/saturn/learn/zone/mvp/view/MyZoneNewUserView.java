package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * “我的圈子”卡片上的新成员一栏：新成员头像和提示文字。
 */
public class MyZoneNewUserView extends LinearLayout implements ItemView {
    private StackAvatarView stackView;
    private TextView infoView;

    public MyZoneNewUserView(Context context) {
        this(context, null);
    }

    public MyZoneNewUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_my_zone_new_user_view, this);
        setOrientation(VERTICAL);
        stackView = findViewById(R.id.stackView);
        infoView = findViewById(R.id.infoView);
    }

    @Override
    public View getView() {
        return this;
    }

    public StackAvatarView getStackView() {
        return stackView;
    }

    public TextView getInfoView() {
        return infoView;
    }
}
