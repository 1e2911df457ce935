/*
 * Shows a joke channel as a fixed single-page list built on the video list screen, with pull-down,
 * load-more, pull ads, ad insertion and throttling turned off. Pages come from ChannelArticleApi
 * in batches of 20 and are counted by this class's own pageIndex.
 */
package app.news.category;

import android.os.Bundle;
import android.view.View;

import app.article.api.ChannelArticleApi;
import app.core.util.CollectionUtils;
import app.news.list.BaseListAdapter;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class JokeListFragment extends VideoListFragment2 {
    public int pageIndex;

    public static JokeListFragment newInstance(long categoryId, String categoryName) {
        JokeListFragment fragment = new JokeListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        bundle.putBoolean("category_is_single_page", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public void setupPullDown() {
        listView.setPullDown(false);
    }

    @Override
    public boolean isPullAdSupported() {
        return false;
    }

    @Override
    public boolean isAdInsertAllowed() {
        return false;
    }

    @Override
    public BaseListAdapter createAdapter() {
        // The share icon is set on the shared config before the base adapter is built, because
        // VideoListAdapter receives that config when it is constructed.
        config.defaultIconRes = R.drawable.toutiao__joke_ic_share;
        return super.createAdapter();
    }

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        List<ArticleListEntity> dataList = new ChannelArticleApi().fetchChannelArticles(categoryId, pageIndex, 20);
        if (CollectionUtils.isNotEmpty(dataList)) {
            // The index moves on only after a non-empty page. An empty response, or one that
            // throws, asks for the same page next time.
            pageIndex++;
        }
        return dataList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reset before the base setup runs, so a recreated view starts again from page 1.
        pageIndex = 1;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean isThrottleEnabled() {
        return false;
    }
}
