/*
 * Click handler for one banner page: it records a click event and opens the navProtocol of the
 * banner at the index fixed when the page was built.
 */
package app.news.category;

import android.view.View;

import app.common.ArticleNavigator;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public class BannerClickListener implements View.OnClickListener {

    public final BannerAdapter adapter;
    public final int position;

    public BannerClickListener(BannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventUtil.onEvent("专题页-banner点击总量");
        ArticleNavigator.openProtocol(adapter.entity.banners.get(position).navProtocol);
    }
}
