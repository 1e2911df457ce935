/*
 * Text-only article row that keeps ImageItemHolder's binding unchanged and supplies only the
 * no-image layout.
 */
package app.feed.joke;

import android.view.ViewGroup;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;

import cn.callalin.android.qichetoutiao.lib.R;

public class NoImageHolder extends ImageItemHolder {

    public NoImageHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_no_image;
    }
}
