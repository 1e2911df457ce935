/*
 * A picture item showing an image, a zan count text, the user's avatar and name, and a title, all
 * inflated into this view at construction. Instead of holding a dedicated widget, getZanView wraps
 * the zan text view in a fresh ZanView adapter, so code written against ZanView sets the count and
 * state on this plain TextView.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.image.view.CallalinRoundCornerImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.view.ZanView;

public class HotListPicItemView extends LinearLayout implements ItemView {
    /**
     * A static accessor that the anonymous ZanView below uses to reach the zan text view of the
     * enclosing item.
     */
    public static TextView zanTextOf(HotListPicItemView itemView) {
        return itemView.zanView;
    }

    public CallalinRoundCornerImageView imageView;
    public TextView zanView;
    public CallalinCircleImageView userAvatar;
    public TextView username;
    public TextView title;

    public HotListPicItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__hot_list_pic_item, this);
        imageView = findViewById(R.id.imageView);
        zanView = findViewById(R.id.zanView);
        userAvatar = findViewById(R.id.userAvatar);
        username = findViewById(R.id.username);
        title = findViewById(R.id.title);
    }

    @Override
    public View getView() {
        return this;
    }

    public CallalinRoundCornerImageView getImageView() {
        return imageView;
    }

    /**
     * Each call builds a new adapter. It keeps no state of its own and always writes to this
     * item's zan text view.
     */
    public ZanView getZanView() {
        return new ZanView() {
            @Override
            public View getView() {
                return zanTextOf(HotListPicItemView.this);
            }

            @Override
            public void setZanCount(String zanCount) {
                zanTextOf(HotListPicItemView.this).setText(zanCount);
            }

            @Override
            public void setZanble(boolean zanble) {
                // Selected is the inverse of zanble, so a view that can still receive a zan is
                // shown unselected.
                zanTextOf(HotListPicItemView.this).setSelected(!zanble);

                // For example, zanble true picks the normal drawable and false picks the pressed
                // one.
                int drawableRes = zanble ? R.drawable.saturn__zan_normal : R.drawable.saturn__zan_pressed;
                // mutate() gives this drawable its own state, so the white color filter below does
                // not tint other users of the same resource.
                Drawable zanDrawable = CallalinConfig.getContext().getResources().getDrawable(drawableRes).mutate();
                zanDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);//设置颜色
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to 14 dp
                // square before it is placed to the left of the text.
                zanDrawable.setBounds(0, 0, DensityUtils.dpToPx(14.0F), DensityUtils.dpToPx(14.0F));//一定要setBounds
                zanTextOf(HotListPicItemView.this).setCompoundDrawables(zanDrawable, null, null, null);
            }
        };
    }

    public CallalinCircleImageView getUserAvatar() {
        return userAvatar;
    }

    public TextView getUsername() {
        return username;
    }

    public TextView getTitle() {
        return title;
    }
}
