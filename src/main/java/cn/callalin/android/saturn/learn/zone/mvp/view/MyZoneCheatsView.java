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
 * “我的圈子”卡片上的学车秘籍：科目标题和最多三篇话题标题。
 */
public class MyZoneCheatsView extends LinearLayout implements ItemView {
    private TextView title;
    private TextView title1;
    private TextView title2;
    private TextView title3;

    public MyZoneCheatsView(Context context) {
        this(context, null);
    }

    public MyZoneCheatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_my_zone_cheats_view, this);
        setOrientation(VERTICAL);
        title = findViewById(R.id.title);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        title3 = findViewById(R.id.title3);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTitle1() {
        return title1;
    }

    public TextView getTitle2() {
        return title2;
    }

    public TextView getTitle3() {
        return title3;
    }
}
