package cn.callalin.android.qichetoutiao.lib.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ArticleNavigator;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;

/**
 * A card of a channel's header (an entry the server sends: title, text and picture); a tap opens what
 * it leads to (its article or its url).
 */
public class CommonItemView {

    public final View itemView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView contentView;
    public boolean inVideoTab;
    public boolean header;
    public int page;
    public HomeHeaderEntity data;

    public CommonItemView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__common_item_view, parent, false);
        imageView = (ImageView) itemView.findViewById(R.id.toutiao__common_item_image);
        titleView = (TextView) itemView.findViewById(R.id.toutiao__common_item_title);
        contentView = (TextView) itemView.findViewById(R.id.toutiao__common_item_content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    ArticleNavigator.navigate(data);
                }
            }
        });
    }

    public void setInVideoTab(boolean inVideoTab) {
        this.inVideoTab = inVideoTab;
    }

    public void setData(HomeHeaderEntity data, boolean header, int page) {
        this.data = data;
        this.header = header;
        this.page = page;
        if (data == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        titleView.setText(data.title);
        contentView.setText(data.content);
        contentView.setVisibility(TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(data.imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(data.imageUrl, imageView);
        }
    }
}
