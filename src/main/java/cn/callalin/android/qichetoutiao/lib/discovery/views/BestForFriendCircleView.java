/*
 * Fills the ChangeDataView grid with CommentsEntity tiles from the header entity's comments list,
 * three columns by two rows, each a square image with a title that opens the item's h5Link. The
 * more action opens one of two share pages depending on whether this is the toutiao app, and more,
 * change and tile taps each log an analytics event.
 */
package cn.callalin.android.qichetoutiao.lib.discovery.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ArticleNavigator;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.CommentsEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

/**
 * 刷爆朋友圈
 */
public class BestForFriendCircleView extends ChangeDataView<CommentsEntity> {
    public BestForFriendCircleView(Context context) {
        super(context);
    }

    @Override
    public void onMoreClick(View view) {
        // The page variant follows isToutiaoApp; the global config context is used rather than the
        // view's context.
        if (OpenWithToutiaoManager.isToutiaoApp(getContext())) {
            ArticleNavigator.openUrl(
                    CallalinConfig.getContext(),
                    "http://share.app.example/activity/zhuangbility/?shareProduct=qichetoutiao&shareKey=qichetoutiao-zhuangbility");
        } else {
            ArticleNavigator.openUrl(
                    CallalinConfig.getContext(),
                    "http://share.app.example/activity/zhuangbility/sub.html?shareProduct=qichetoutiao&shareKey=qichetoutiao-zhuangbility");
        }
        EventUtil.onEvent("发现-刷爆朋友圈-查看更多-点击总次数");
    }

    @Override
    public void changeData() {
        // super renders the next page first, then the event is logged.
        super.changeData();
        EventUtil.onEvent("发现-刷爆朋友圈-换一换-点击总次数");
    }

    @Override
    public void calculateSizes() {
        // On entry itemWidth is the content width from the base init, and two itemMargin gaps sit
        // between three columns. E.g. 1000 − 2×24 = 952, /3 = 317 px, used for both sides so tiles
        // are square.
        itemHeight = itemWidth = (itemWidth - 2 * itemMargin) / getColumnCount();
    }

    @Override
    public View createItemView(CommentsEntity itemData, int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__change_data_item_friend, parent, false);
        }
        convertView.getLayoutParams().width = itemWidth;

        if (convertView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Indices 2 and 5 end a row and get no right margin; only index 5, the last of 2×3,
            // drops its bottom margin.
            boolean lastColumn = index % getColumnCount() == getColumnCount() - 1;
            ((ViewGroup.MarginLayoutParams) convertView.getLayoutParams()).rightMargin = lastColumn ? 0 : itemMargin;
            ((ViewGroup.MarginLayoutParams) convertView.getLayoutParams()).bottomMargin = index == getRowCount() * getColumnCount() - 1 ? 0 : itemMargin;
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.change_data_circle_friend_image);
        ImageLoader.display(itemData.image, imageView, ImageLoader.optionsWithoutError(itemWidth));

        TextView tvTitle = convertView.findViewById(R.id.tv_friend_circle_name);
        tvTitle.setText(itemData.title);
        return convertView;
    }

    @Override
    public List<CommentsEntity> extractItems(HomeHeaderEntity data) {
        // May be null; renderItems then leaves the grid as it was.
        return data.comments;
    }

    @Override
    public void onItemClick(CommentsEntity itemData, int index) {
        ArticleNavigator.openUrl(getContext(), itemData.h5Link);
        EventUtil.onEvent("发现-刷爆朋友圈-模块点击总次数");
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
