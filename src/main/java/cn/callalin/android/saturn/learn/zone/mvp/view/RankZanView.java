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
 * 排行榜一行右侧的点赞：点赞图标和被赞数。
 */
public class RankZanView extends LinearLayout implements ItemView {
    private ImageView zanImage;
    private TextView zanCountView;

    public RankZanView(Context context) {
        this(context, null);
    }

    public RankZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_rank_zan_view, this);
        setOrientation(VERTICAL);
        zanImage = findViewById(R.id.zanImage);
        zanCountView = findViewById(R.id.zanTextCountView);
    }

    @Override
    public View getView() {
        return this;
    }

    public ImageView getZanImage() {
        return zanImage;
    }

    public TextView getZanCountView() {
        return zanCountView;
    }
}
