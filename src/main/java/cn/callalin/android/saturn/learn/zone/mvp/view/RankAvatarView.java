package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.debug.tools.ImageLoader;

/**
 * 排行榜上的头像：按地址加载，地址为空或加载中显示默认头像。
 */
public class RankAvatarView extends AppCompatImageView {

    public RankAvatarView(Context context) {
        super(context);
    }

    public RankAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int defaultRes) {
        ImageLoader.displayImageWithSize(this, url, defaultRes);
    }

    public void setImage(int res, int defaultRes) {
        setImageResource(res != 0 ? res : defaultRes);
    }
}
