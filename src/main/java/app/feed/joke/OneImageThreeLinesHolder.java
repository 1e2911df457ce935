/*
 * Binds exactly like OneImageTwoLinesHolder, and only swaps in a layout meant for three lines of
 * text beside one image.
 */
package app.feed.joke;

import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;

import cn.callalin.android.qichetoutiao.lib.R;

/**
 * 左侧3行文字，右侧1张图片
 */
public class OneImageThreeLinesHolder extends OneImageTwoLinesHolder {

    public OneImageThreeLinesHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_1_image_three_lines;
    }
}
