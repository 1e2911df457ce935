/*
 * Loads a channel's articles through ChannelArticleListApi, keeping its own pageIndex alongside
 * the inherited page counter. requestArticleList picks the page to fetch and sets clearOnLoad.
 * handleList then either clears dataList or runs removeDuplicates on the new items. onFirstLoad
 * and onPullDownRefresh reset pageIndex to 1 before handing over to the base class, so each starts
 * again from the first page.
 */
package app.news.channel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.api.ChannelArticleListApi;
import app.news.category.CategoryNewsFragment;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class ChannelArticleFragment extends CategoryNewsFragment {
    /**
     * The next page number sent to the server. It advances only after a non-empty response, so an
     * empty page is requested again next time.
     */
    public int pageIndex;

    public static ChannelArticleFragment newInstance(long categoryId, String categoryName,
                                                  int tabIndex) {
        ChannelArticleFragment listFragment = new ChannelArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        bundle.putBoolean("category_video", false);
        bundle.putString("category_bind_name", "channel");
        bundle.putBoolean("category_show_no_interesting_icon", true);
        bundle.putInt("tab_index", tabIndex);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public boolean isFirstPageOnly() {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 239;
    }

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        // When the inherited page is 0 or 1, the request starts over. For page 1, pageIndex
        // becomes 1, clearOnLoad is set to true, and a non-empty result moves pageIndex to 2.
        if (page == 1 || page == 0) {
            pageIndex = 1;
        }
        List<ArticleListEntity> list = (new ChannelArticleListApi()).fetchChannelArticles(categoryId, this.pageIndex,
            20, "");
        if (pageIndex <= 1) {
            clearOnLoad = true;
        } else {
            clearOnLoad = false;
        }
        if (CollectionUtils.isNotEmpty(list)) {
            ++pageIndex;
        }
        return list;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        // The end is marked only when the second load comes back empty while the network is
        // connected, so an empty list during lost connectivity does not stop further loading.
        if(page == 2 && CollectionUtils.isEmpty(list) && NetworkUtils.isConnected()) {
            reachedEnd = true;
        }

        if(page == 0 && categoryId == -1L) {
            Intent intent = new Intent("action_has_recommend_list_showed");
            LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
        }

        // The new-article count is taken before dataList is cleared, while the earlier items are
        // still in it.
        int count = this.countNewArticles(list);
        this.showNewCount(count);
        if (clearOnLoad) {
            this.dataList.clear();
        } else {
            this.removeDuplicates(list);
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFirstLoad() {
        pageIndex = 1;
        super.onFirstLoad();
    }

    @Override
    public void onPullDownRefresh() {
        pageIndex = 1;
        super.onPullDownRefresh();
    }

    @Override
    public void addFilterActions(IntentFilter filter) {
        filter.addAction("cn.callalin.android.qichetoutiao.select_city_result");
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }
}
