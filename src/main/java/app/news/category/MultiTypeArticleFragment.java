/*
 * Shows an article list in one of four modes, each backed by a different ArticleListApi query. A
 * static factory stores the mode under "type", plus that mode's id or price bounds, in the
 * arguments Bundle, and onViewCreated copies them into fields before handing off to the
 * superclass. requestPage picks the query by pageType and always asks for 10 items from
 * currentPage. handleList advances currentPage once per handled list. Pull-down refresh and the
 * load switch are both turned off.
 */
package app.news.category;

import android.os.Bundle;
import android.view.View;

import app.article.api.ArticleListApi;
import app.client.base.news.feed.list.AdapterConfig;
import app.client.base.news.feed.list.AdapterConfig.AdapterConfigBuilder;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

public class MultiTypeArticleFragment extends ArticleListFragment {

    /** {@link ArticleListApi#getSerialArticles(int, int, int)} */
    public static final int TYPE_SERIAL = 0;
    /** {@link ArticleListApi#getBrandArticles(int, int, int)}  */
    public static final int TYPE_BRAND = 1;
    /** {@link ArticleListApi#getPriceArticles(int, int, int, int)}  */
    public static final int TYPE_PRICE = 2;

    /** {@link ArticleListApi#getMoreArticles(int, int)} */
    public static final int TYPE_MORE = 3;

    /**
     * Holds one of the TYPE_ constants, read from the "type" argument; requestPage returns null
     * for any other value.
     */
    public int pageType;

    /**
     * This is the page actually requested, starting at 1 and bumped by handleList, so the
     * pageIndex handed to requestPage is not used. Example: the first request asks for page 1, and
     * once that list is handled the next request asks for page 2.
     */
    public int currentPage = 1;
    public int serialId;
    public int brandId;
    public int minPrice;
    public int maxPrice;

    /**
     * The more mode carries no extra arguments, so serialId, brandId and the price fields keep
     * their default of 0.
     */
    public static MultiTypeArticleFragment newMoreInstance() {
        MultiTypeArticleFragment fragment = new MultiTypeArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_MORE);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both bounds are passed unchanged to getPriceArticles, ahead of the page number and page
     * size.
     */
    public static MultiTypeArticleFragment newPriceInstance(
            int minPrice, int maxPrice) {
        MultiTypeArticleFragment fragment = new MultiTypeArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("min_price", minPrice);
        bundle.putInt("max_price", maxPrice);
        bundle.putInt("type", TYPE_PRICE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MultiTypeArticleFragment newBrandInstance(int brandId) {
        MultiTypeArticleFragment fragment = new MultiTypeArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brand_id", brandId);
        bundle.putInt("type", TYPE_BRAND);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MultiTypeArticleFragment newSerialInstance(int serialId) {
        MultiTypeArticleFragment fragment = new MultiTypeArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("serial_id", serialId);
        bundle.putInt("type", TYPE_SERIAL);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public void setupPullDown() {
        listView.setPullDown(false);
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
        if (pageType == TYPE_SERIAL) {
            List<ArticleListEntity> articleLists =
                    new ArticleListApi().getSerialArticles(serialId, currentPage, 10);
            prepareList(articleLists);
            return articleLists;
        } else if (pageType == TYPE_BRAND) {
            List<ArticleListEntity> articleLists =
                    new ArticleListApi().getBrandArticles(brandId, currentPage, 10);
            prepareList(articleLists);
            return articleLists;
        } else if (pageType == TYPE_PRICE) {
            List<ArticleListEntity> articleLists =
                    new ArticleListApi().getPriceArticles(minPrice, maxPrice, currentPage, 10);
            prepareList(articleLists);
            return articleLists;
        } else if (pageType == TYPE_MORE) {
            List<ArticleListEntity> articleLists =
                    new ArticleListApi().getMoreArticles(currentPage, 10);
            prepareList(articleLists);
            return articleLists;
        }
        // Reached only when pageType matches none of the four constants.
        return null;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        // Counts every handled list, including an empty one, and always returns true.
        currentPage ++;
        return true;
    }

    @Override
    public String getStatName() {
        return "更多相关阅读";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These keys must match the ones the factories write, and getInt yields 0 for a missing
        // key. The fields are filled before super.onViewCreated, so anything the superclass starts
        // there already sees the chosen mode and its parameters.
        pageType = getArguments().getInt("type");
        if (pageType == TYPE_SERIAL) {
            serialId = getArguments().getInt("serial_id");
        } else if (pageType == TYPE_BRAND) {
            brandId = getArguments().getInt("brand_id");
        } else if (pageType == TYPE_PRICE) {
            minPrice = getArguments().getInt("min_price");
            maxPrice = getArguments().getInt("max_price");
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
