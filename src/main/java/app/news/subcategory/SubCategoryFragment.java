/*
 * Lists the articles of one sub-category passed in the arguments, using an adapter with labels off
 * and dividers on. The page sent to the server comes from the page2 field, not the inherited page
 * argument: requestPage reads page2 and handleList increments it after each response.
 */
package app.news.subcategory;

import android.os.Bundle;
import android.view.View;

import app.client.base.news.feed.list.AdapterConfig;

import app.news.category.ArticleListFragment;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SubCategoryEntity;

import java.util.List;

public class SubCategoryFragment extends ArticleListFragment {
    public SubCategoryEntity subCategoryEntity;

    public static SubCategoryFragment newInstance(SubCategoryEntity subCategoryEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_sub_category_entity", subCategoryEntity);

        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseListAdapter createAdapter() {
        List<ArticleListEntity> dataList = this.dataList;
        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setShowLabel(false);
        builder.setShowDivider(true);
        AdapterConfig config = builder.build();
        ArticleListDataAdapter articleListDataAdapter = new ArticleListDataAdapter(dataList, config);
        // The adapter is stored in the inherited field as well as returned.
        return adapter = articleListDataAdapter;
    }

    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        return new SubCategoryArticleApi().fetchPage(categoryId, page2);
    }

    /**
     * Counts up from 1 on every handled response, empty or not, so the next request always asks
     * for the following page.
     */
    public int page2 = 1;
    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        page2++;
        // Pull-down is turned off once the first list has been handled.
        listView.setPullDown(false);
        return true;
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public boolean isThrottleEnabled() {
        return false;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public String getStatName() {
        return "学车频道二级资讯列表";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.subCategoryEntity = (SubCategoryEntity) getArguments().getSerializable("key_sub_category_entity");
        // requestPage sends categoryId, so it must be set from the sub-category here before the
        // first request.
        categoryId = subCategoryEntity.id;
    }

}
