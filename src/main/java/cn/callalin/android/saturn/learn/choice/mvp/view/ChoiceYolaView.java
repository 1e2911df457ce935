package cn.callalin.android.saturn.learn.choice.mvp.view;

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
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicLayoutView;

/**
 * 精选页的交友卡片：标题、标签、箭头和一排图片。
 */
public class ChoiceYolaView extends LinearLayout implements ItemView {
    private RelativeLayout titleMenu;
    private TextView title;
    private TextView label;
    private ImageView arrowView;
    private HotListPicLayoutView xhxc;

    public ChoiceYolaView(Context context) {
        this(context, null);
    }

    public ChoiceYolaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__choice_yola_view, this);
        setOrientation(VERTICAL);
        titleMenu = findViewById(R.id.title_menu);
        title = findViewById(R.id.title);
        label = findViewById(R.id.label);
        arrowView = findViewById(R.id.arrowView);
        xhxc = findViewById(R.id.xhxc);
    }

    @Override
    public View getView() {
        return this;
    }

    public RelativeLayout getTitleMenu() {
        return titleMenu;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getLabel() {
        return label;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public HotListPicLayoutView getXhxc() {
        return xhxc;
    }
}
