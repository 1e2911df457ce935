package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 精选页的分组标题：标题、标签和右侧箭头。
 */
public class ChoiceTitleView extends LinearLayout implements ItemView {
    private TextView titleView;
    private TextView label;
    private RelativeLayout titleMenu;
    private ImageView arrowView;

    public ChoiceTitleView(Context context) {
        this(context, null);
    }

    public ChoiceTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__choice_title_view, this);
        setOrientation(VERTICAL);
        titleView = findViewById(R.id.titleView);
        label = findViewById(R.id.label);
        titleMenu = findViewById(R.id.title_menu);
        arrowView = findViewById(R.id.arrowView);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getLabel() {
        return label;
    }

    public RelativeLayout getTitleMenu() {
        return titleMenu;
    }

    public ImageView getArrowView() {
        return arrowView;
    }
}
