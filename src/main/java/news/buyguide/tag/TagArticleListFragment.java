/*
 * Shows a buy-guide article list for one category and tag, with header views, load-more, tips,
 * recommended ads and ad insertion turned off. newInstance packs the category id, name, tag id,
 * guide type and category entity into the arguments. onViewCreated copies them back into the
 * fields that requestArticleList and the request-key checks read. For car-type and price guides
 * the tag's label name becomes the request key, and a result is kept only if it was requested
 * under that same key.
 */
package news.buyguide.tag;

import android.os.Bundle;
import android.view.View;

import app.news.category.CategoryNewsFragment;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.BuyGuideCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.buyguide.BuyGuideArticleListApi;
import cn.callalin.android.qichetoutiao.lib.news.buyguide.GuideType;

import java.util.List;

public class TagArticleListFragment extends CategoryNewsFragment {
    public long categoryId3;
    public String categoryTagId;
    public GuideType guideType;
    public BuyGuideCategoryEntity categoryEntity;

    public static TagArticleListFragment newInstance(long categoryId,
                                                     String categoryName,
                                                     String categoryTagId,
                                                     GuideType guideType,
                                                     BuyGuideCategoryEntity categoryEntity) {
        TagArticleListFragment fragment = new TagArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categoryId);
        bundle.putSerializable("key_guide_type", guideType);
        bundle.putString("key_category_tag_id", categoryTagId);
        bundle.putString("category_name", categoryName);
        // The category entity is stored under "key_tag_ids" and onViewCreated reads it back from
        // that key, so both places must change together.
        bundle.putSerializable("key_tag_ids", categoryEntity);
        bundle.putBoolean("category_video", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseListAdapter createAdapter() {
        BaseListAdapter adapter = super.createAdapter();
        ((ArticleListDataAdapter) adapter).getDataSource().enabled = false;
        return adapter;
    }

    // 车型导购和价格导购以标签名作为请求 key
    @Override
    public String getRequestKey() {
        if (guideType != null && (guideType == GuideType.CAR_TYPE_GUIDE || guideType == GuideType.PRICE_GUIDE)) {
            return categoryEntity.labelName;
        } else {
            return super.getRequestKey();
        }
    }

    @Override
    public List<ArticleListEntity> requestArticleList() throws InternalException, ApiException, HttpException {
        // Cursor for the API is 0 when the list is empty, else the first item's id on refresh and
        // the last item's id when paging on. With ids [105, 98, 90], a refresh sends 105 and a
        // later page sends 90.
        long id = 0;
        if (adapter.getItems().size() > 0) {
            if (refresh) {
                id = adapter.getItems().get(0).getArticleId();
            } else {
                id = adapter.getItems().get(adapter.getItems().size() - 1).getArticleId();
            }
        }
        // categoryTagId falls back to "0" when the argument is absent, but a non-numeric tag id
        // makes Long.parseLong throw NumberFormatException. The refresh flag is passed as both of
        // the last two parameters.
        return new BuyGuideArticleListApi().getArticleList(categoryId3,
                Long.parseLong(categoryTagId),
                "",
                id,
                categoryEntity,
                refresh,
                refresh);
    }

    @Override
    public List<View> getHeaderViews() {
        return null;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public void loadRecommendAds() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryId3 = getArguments().getLong("category_id");
        // Defaults to "0" so that parsing in requestArticleList yields tag 0 instead of failing on
        // a missing value.
        categoryTagId = getArguments().getString("key_category_tag_id", "0");
        categoryEntity = (BuyGuideCategoryEntity) getArguments().getSerializable("key_tag_ids");
        guideType = (GuideType) getArguments().getSerializable("key_guide_type");
    }

    @Override
    public boolean validateResult(List<ArticleListEntity> list, String requestKey) {
        if (guideType != null && (guideType == GuideType.CAR_TYPE_GUIDE || guideType == GuideType.PRICE_GUIDE)) {
            // Pairs with getRequestKey: a null key, or one that differs from the entity's current
            // labelName, drops the list before the parent's checks run.
            if (requestKey == null || !requestKey.equals(categoryEntity.labelName)) {
                return false;
            }
            return super.validateResult(list, requestKey);
        } else {
            return super.validateResult(list, requestKey);
        }
    }

    @Override
    public String getStatName() {
        return "标签文章列表";
    }

    @Override
    public boolean canShowTip() {
        return false;
    }

    @Override
    public boolean isAdInsertAllowed() {
        return false;
    }
}
