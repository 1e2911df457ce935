/*
 * Builds an advert list row with a title, an ad label and three cover images by inflating a fixed
 * layout into the view itself. Every constructor ends in init, so the child references are set as
 * soon as the view exists, and callers reach them through the getters. getView hands the row
 * itself to the list framework.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.sdk.advert.view.AdItemView;

public class AdThreeMiniImageItemView extends AdItemView implements ItemView {
    public TextView title;                 // 标题
    public CallalinImageView image1, image2, image3;  // 1/2/3封面图
    public TextView tvAdLabel;                       // 广告label

    public AdThreeMiniImageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AdThreeMiniImageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdThreeMiniImageItemView(Context context) {
        super(context);
        init();
    }

    @Override
    public View getView() {
        return this;
    }

    private void init() {
        setBackgroundColor(Color.WHITE);

        // Inflating with this as root attaches the layout's children directly under this view,
        // which is why the findViewById calls right after can find them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.saturn__item_list_news_type_3_image, this);
        title = this.findViewById(R.id.item_list_news_title);
        tvAdLabel = findViewById(R.id.tv_ad_label);
        // The label is forced visible whatever the layout sets, so every row built by this class
        // shows it.
        tvAdLabel.setVisibility(VISIBLE);
        image1 = this.findViewById(R.id.item_list_news_image1);
        image2 = this.findViewById(R.id.item_list_news_image2);
        image3 = this.findViewById(R.id.item_list_news_image3);
    }

    public CallalinImageView getAdIcon1() {
        return image1;
    }

    public CallalinImageView getAdIcon2() {
        return image2;
    }

    public CallalinImageView getAdIcon3() {
        return image3;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTvAdLabel() {
        return tvAdLabel;
    }
}
