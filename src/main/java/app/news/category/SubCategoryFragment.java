/*
 * Lists the articles of one sub-category through ArticleListApi2, but fetches only when the
 * category id passed in is 10; for any other id, requestPage returns null. onCreateView reads both
 * ids from the arguments Bundle before the superclass builds the view. For that same category, the
 * list footer is removed before the first load and before each pull-down refresh, and an empty
 * result also removes it.
 */
package app.news.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.article.api.ArticleListApi2;
import app.client.base.news.feed.list.AdapterConfig;
import app.client.base.news.feed.list.AdapterConfig.AdapterConfigBuilder;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;
import app.core.util.CollectionUtils;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class SubCategoryFragment extends ArticleListFragment {

    public long subCategoryId;
    public long categoryId2;

    public static SubCategoryFragment newSubCategoryInstance(long subCategoryId, long categoryId) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("subCategoryId", subCategoryId);
        bundle.putLong("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseListAdapter createAdapter() {
        AdapterConfigBuilder builder = new AdapterConfigBuilder();
        AdapterConfig config = builder.build();
        return adapter = new ArticleListDataAdapter(dataList, config);
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public List<ArticleListEntity> requestPage(int pageIndex) throws Exception {
        // boundArticleId from the superclass and reloadOnResume, which onFirstLoad sets, are
        // passed along with the sub-category id.
        if (categoryId2 == 10L) {
            List<ArticleListEntity> articleLists =
                    new ArticleListApi2().getSubCategoryArticles(subCategoryId, boundArticleId, reloadOnResume);
            prepareList(articleLists);
            return articleLists;
        } else {
            return null;
        }
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            listView.removeFooterIfNeed();
        }
        // On the first page, the adapter's existing items are emptied and redrawn before the
        // superclass continues. The method always returns true.
        if (page == 1) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    public final void removeFooterIfNeeded() {
        if (categoryId2 == 10L) {
            listView.removeFooterIfNeed();
        }
    }

    @Override
    public String getStatName() {
        return "子频道新闻列表";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // getLong yields 0 for a missing key, so a missing category id means nothing is ever
        // fetched.
        subCategoryId = getArguments().getLong("subCategoryId");
        categoryId2 = getArguments().getLong("categoryId");
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onFirstLoad() {
        // Set before super.onFirstLoad so the first request passes true to the API.
        reloadOnResume = true;
        removeFooterIfNeeded();
        super.onFirstLoad();
    }

    @Override
    public void onPullDownRefresh() {
        removeFooterIfNeeded();
        super.onPullDownRefresh();
    }
}
