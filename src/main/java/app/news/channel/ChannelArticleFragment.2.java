/*
 * Shows a channel's article list on top of the category news fragment, fetching pages of 20
 * articles from the channel article API. It keeps its own page counter, page3, apart from the
 * inherited page. page3 is reset to 1 on first load, on pull-down refresh, or when page is 0 or 1.
 * requestArticleList fetches a page and sets clearOnLoad, and handleList then uses that flag to
 * either replace dataList or extend it. The fragment also subscribes to the select-city result
 * action.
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
     * Packs the values under fixed argument keys for the fragment to read back. The channel is
     * always marked as not a video category and shows the no-interest icon, and viewType is stored
     * as "tab_index".
     */
    public static ChannelArticleFragment newInstance(long categoryId,
                                              String categoryName,
                                              int viewType) {
        Bundle arguments = new Bundle();
        arguments.putLong("category_id", categoryId); // 栏目id
        arguments.putString("category_name", categoryName); // 栏目名称
        arguments.putBoolean("category_video", false);
        arguments.putString("category_bind_name", "channel");
        arguments.putBoolean("category_show_no_interesting_icon", true);
        arguments.putInt("tab_index", viewType); // tab索引

        ChannelArticleFragment fragment = new ChannelArticleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Next page number sent to the channel API; it starts at 1 and only grows when a request
     * returns articles.
     */
    public int page3;

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        // The inherited page being 0 or 1 means a fresh list, so the channel counter restarts too.
        if (page == 1 || page == 0) {
            this.page3 = 1;
        }
        List<ArticleListEntity> articleListEntities = new ChannelArticleListApi().fetchChannelArticles(this.categoryId, this.page3, 20, "");
        // Only the first page replaces the list. Example: page3=1 fetches page 1, clearOnLoad
        // becomes true and page3 becomes 2; the next call fetches page 2 with clearOnLoad false.
        this.clearOnLoad = this.page3 <= 1;
        // An empty or null result leaves page3 unchanged, so the next request asks for the same
        // page again.
        if (CollectionUtils.isNotEmpty(articleListEntities)) {
            this.page3++;
        }
        return articleListEntities;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> reqList) {
        // An empty result while page is 2 and the network is up means the channel has nothing
        // more, so loading stops.
        if (page == 2
                && CollectionUtils.isEmpty(reqList)
                && NetworkUtils.isNetworkAvailable()) {
            reachedEnd = true;
        }
        // The broadcast is only sent for the first page of the category with id -1.
        if (this.page == 0 && this.categoryId == -1) {
            Intent intent = new Intent("action_has_recommend_list_showed");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        // Runs before dataList is cleared or reqList is deduplicated.
        showUpdateTip(countNewArticles(reqList));
        // Follows the flag set by requestArticleList: a first page drops the old items, while
        // later pages keep dataList and pass reqList through removeDuplicates.
        if (this.clearOnLoad) {
            dataList.clear();
        } else {
            removeDuplicates(reqList);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFirstLoad() {
        // Reset before super so any request that super starts asks for page 1.
        this.page3 = 1;
        super.onFirstLoad();
    }

    @Override
    public void onPullDownRefresh() {
        // Same reset as on first load, so a refresh starts again from page 1.
        this.page3 = 1;
        super.onPullDownRefresh();
    }

    @Override
    public void addFilterActions(IntentFilter filter) {
        // Same action string that WeatherBannerPresenter's cityReceiver listens for.
        filter.addAction("cn.callalin.android.qichetoutiao.select_city_result");
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public boolean isFirstPageOnly() {
        return true;
    }
}
