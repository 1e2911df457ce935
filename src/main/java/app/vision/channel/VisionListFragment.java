/*
 * Shows one sub-channel's articles in a three-column grid built on ArticleListFragment, with the
 * channel id and an ad flag taken from newInstance arguments. Pages come from the network through
 * loadPage or from the cache through loadArticles, and each marks its articles as display type
 * 101, which fills one cell. On pages 1 and 2 with ads on, it also starts an AdArticleLoader.
 * After each load, applyAdItems gathers the cache manager's insert items and the loaded ads and
 * marks them 102, which takes a full row. It strips earlier ad and spread items from the list and
 * lets mixAds splice the new ones in at spaced positions.
 */
package app.vision.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.api.ArticleListApi2;
import app.article.ui.ArticleListAdapter;
import app.common.DimensionUtils;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.news.category.AdArticleLoader;
import app.news.category.cache.ArticleCacheManager;
import app.news.list2.ArticleListFragment;
import app.video.detail2.NewsUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisionListFragment extends ArticleListFragment {
    public long channelId;
    public boolean showAd;
    public AdArticleLoader adLoader;

    @Override
    public void initViews() {
        // Without arguments the fields keep their defaults, channel 0 and no ads.
        if (getArguments() == null) return;
        channelId = getArguments().getLong("key_sub_channel_id", -1);
        showAd = getArguments().getBoolean("key_sub_show_ad", false);
    }

    @Override
    public int getPaddingHorizontal() {
        return DimensionUtils.dpToPx(1.5f);
    }

    @Override
    public void onNetErrorClick() {
        super.onNetErrorClick();
        enablePullRefresh(true);
        showEmpty();
        isLoading();
    }

    @Override
    public long getStartId() {
        return channelId;
    }

    /** The channel, as the target of the ad items the list loads. */
    @Override
    public String getTargetId() {
        return String.valueOf(channelId);
    }

    public final boolean mixAds(List<ArticleListEntity> dataList, List<ArticleListEntity> ads) {
        if (CollectionUtils.isEmpty(dataList) || CollectionUtils.isEmpty(ads)) {
            return false;
        }
        int count = ads.size();
        // Sets how many repeated copies to add. Example: 20 data items give 20 / 6 + 1 = 4.
        int adCount = dataList.size() / 6 + 1;
        List<ArticleListEntity> images = new ArrayList<>();
        // Walking backwards means removing index i does not shift entries not yet visited.
        // AdItemHandler items move into images, and only the other items stay in ads.
        for (int i = count - 1; i >= 0; i--) {
            if (ads.get(i).tag instanceof AdItemHandler) {
                images.add(ads.remove(i));
            }
        }
        count = ads.size();
        // Remaining items are cloned round-robin. With 2 left and adCount 4, clones of items 0, 1,
        // 0, 1 are added. The emptiness check avoids a modulo by zero when every item was an
        // AdItemHandler.
        if (CollectionUtils.isNotEmpty(ads)) {
            for (int i = 0; i < adCount; i++) {
                images.add(ads.get(i % count).myClone());
            }
        }
        for (int i = 0; i < images.size(); i++) {
            ArticleListEntity item = images.get(i);
            if (item.tag instanceof AdItemHandler) {
                continue;
            }
            // Non-handler items get positions 7, 14, 21… from their index in images. Handler items
            // sitting ahead of them push those numbers up, and the handler items keep their own
            // positions.
            item.position = (i + 1) * 7;
        }
        // Sorts by position ascending. On a tie, AdItemHandler items sort after the others.
        Collections.sort(images, new Comparator<ArticleListEntity>() {
            @Override
            public int compare(ArticleListEntity o1, ArticleListEntity o2) {
                if (o1.position > o2.position) {
                    return 1;
                } else if (o1.position < o2.position) {
                    return -1;
                } else {
                    if (o1.tag instanceof AdItemHandler) {
                        return 1;
                    }
                    if (o2.tag instanceof AdItemHandler) {
                        return -1;
                    }
                    return 0;
                }

            }
        });

        int lastPosition;
        int offset = 0;
        boolean needUpdate = false;
        for (int i = 0; i < images.size(); i++) {
            lastPosition = images.get(i).position;
            if (lastPosition > 0) {
                lastPosition--;
            }
            // Maps a slot number to a list index, counting items already inserted. Example:
            // position 7 with offset 0 gives 6 × 3 = 18. Then position 14 with offset 1 gives (13
            // - 1) × 3 + 1 = 37.
            int position = (lastPosition - offset) * 3 + offset;
            // An index equal to the size appends; anything larger is skipped without raising
            // offset.
            if (position > dataList.size()) {
                // 插入位置超出数据列表的大小，直接丢弃
                continue;
            }
            ArticleListEntity parcelable = images.get(i);
            // A computed index below zero inserts at the front.
            dataList.add(Math.max(position, 0), parcelable);
            offset++;
            needUpdate = true;
        }
        return needUpdate;
    }

    @Override
    @WorkerThread
    public List<ArticleListEntity> loadCachedData(int page) throws Exception {
        // Cache loading goes through this class's loadArticles, so cached pages get the same
        // display type and ad loading.
        return loadArticles(page);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload(true);
        ArticleCacheManager.getInsertResult(channelId, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's list is cleared and the adapter told about it before the fragment goes
        // away; a garbage collection request is then posted.
        if (adapter != null && adapter instanceof ArticleListAdapter) {
            ((ArticleListAdapter) adapter).getArticles().clear();
            adapter.notifyDataSetChanged();
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    System.gc();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!OpenWithToutiaoManager.shouldOpenWithToutiao(CallalinConfig.getContext())) {
            ArticleListEntity articleListEntity =
                    ((ArticleListAdapter) adapter).getArticles().get(position);
            // When articles open in place, locked items (lockType 1) and spread items get an
            // upload entity tagged "beauty" with this channel. This happens before super handles
            // the click.
            if (articleListEntity.getLockType() == 1 || articleListEntity.isSpreadApp) {
                BindUploadEntity uploadEntity = new BindUploadEntity();
                uploadEntity.articleId = articleListEntity.getArticleId();
                uploadEntity.location = "beauty";
                uploadEntity.channelId = channelId;
                articleListEntity.uploadEntity = uploadEntity;
            }
        }
        super.onItemClick(parent, view, position, id);

        // Click positions fall into four counted bands: up to 50, 51 to 100, 101 to 500, and above
        // 500.
        if (position <= 50) {
            EventUtil.onEvent("劲爆美女-50条以内-浏览总次数");
        } else if (position <= 100) {
            EventUtil.onEvent("劲爆美女-51条至100条-浏览总次数");
        } else if (position <= 500) {
            EventUtil.onEvent("劲爆美女-101条至500条-浏览总次数");
        } else {
            EventUtil.onEvent("劲爆美女-500条以上-浏览总次数");
        }

    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    // Exceptions thrown during layout are logged instead of being passed up to
                    // RecyclerView.
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.logError("TAG", e.getMessage());
                }
            }
        };
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<ArticleListEntity> articleListEntities = ((ArticleListAdapter) adapter).getArticles();
                if (CollectionUtils.isEmpty(articleListEntities)) {
                    return 1;
                }
                // The list gives its headers a whole row and hands on the item's own position,
                // the list index. Positions beyond the list, such as footers, take a single cell.
                int pos = position;
                if (pos > articleListEntities.size() - 1) {
                    return 1;
                }
                // display type 102 items take the full row
                return articleListEntities.get(pos).getDisplayType() == 102 ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public String getStatName() {
        return "引爆视觉";
    }

    public String getPageName() {
        return null;
    }

    @Override
    public List<ArticleListEntity> loadPage(int page) throws InternalException, ApiException, HttpException {
        // Paging uses the inherited lastArticleId and refreshing state, so this call follows on
        // from the previous page.
        List<ArticleListEntity> articles =
                new ArticleListApi2().fetchArticleList(channelId, lastArticleId, refreshing,
                        false, null).articleListEntityList;
        if (CollectionUtils.isNotEmpty(articles)) {
            for (int i = 0; i < articles.size(); i++) {
                articles.get(i).setDisplayType(101);

                // Image URLs are parsed from the thumbnails only when the entity does not already
                // have them.
                if (articles.get(i).images == null) {
                    articles.get(i).images = NewsUtils.parseImageUrls(articles.get(i).getThumbnails());
                }
            }
        }
        // Ads are fetched only on pages 1 and 2. The loader for slot 183 is created once and
        // reused by both load paths.
        if (showAd && (page == 2 || page == 1)) {
            if (adLoader == null) {
                adLoader = new AdArticleLoader(183);
            }
            adLoader.loadAds();
        }
        return articles;
    }

    @Override
    @WorkerThread
    public List<ArticleListEntity> loadArticles(int page) throws Exception {
        List<ArticleListEntity> articles = super.loadArticles(page);
        if (showAd && (page == 2 || page == 1)) {
            if (adLoader == null) {
                adLoader = new AdArticleLoader(183);
            }
            adLoader.loadAds();
        }
        if (CollectionUtils.isNotEmpty(articles)) {
            for (int i = 0; i < articles.size(); i++) {
                articles.get(i).setDisplayType(101);
            }
            return articles;
        }
        // An empty or missing page returns null rather than an empty list.
        return null;
    }

    @Override
    public int getPreLoadCount() {
        return 6;
    }

    public static VisionListFragment newInstance(long channelId, boolean showAd) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_sub_channel_id", channelId);
        bundle.putBoolean("key_sub_show_ad", showAd);
        VisionListFragment fragment = new VisionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(List<ArticleListEntity> data, int page, boolean refreshing) {
        // Content is shown before super processes the data. Ad mixing then runs on the adapter's
        // updated list.
        showContent();
        super.onDataLoaded(data, page, refreshing);
        // The isRefresh flag passed on is true only when the page number is 2.
        applyAdItems(((ArticleListAdapter) adapter).getArticles(), page == 2);
    }

    public final void applyAdItems(List<ArticleListEntity> data, boolean isRefresh) {
        // Lists with fewer than three items get no inserted items.
        if (CollectionUtils.isEmpty(data) || data.size() < 3) {
            return;
        }

        ArticleCacheManager.ArticleInsertResult result = ArticleCacheManager.getInsertResult(channelId, isRefresh);
        List<ArticleListEntity> articles = result != null ? result.articles : null;
        List<ArticleListEntity> ads = null;
        if (adLoader != null) {
            ads = adLoader.getArticles();
        }
        if (CollectionUtils.isNotEmpty(ads)) {
            // Ads are added after the cache manager's items, into its own list when it has one.
            if (CollectionUtils.isEmpty(articles)) {
                articles = new ArrayList<>();
            }
            articles.addAll(ads);
        }
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }
        boolean needUpdate = false;
        // 有广告社区进行前置移除操作
        List<ArticleListEntity> spreadArticles = new ArrayList<>();
        ArticleListEntity articleListEntity;
        // Spread and ad items already in the list are collected and removed, so each call mixes
        // into a list that has none of them.
        for (int i = 0; i < data.size(); i++) {
            articleListEntity = data.get(i);
            if (articleListEntity.isSpreadApp || articleListEntity.tag instanceof AdItemHandler) {
                spreadArticles.add(data.get(i));
            }
        }
        if (CollectionUtils.isNotEmpty(spreadArticles)) {
            data.removeAll(spreadArticles);
            needUpdate = true;
        }
        for (ArticleListEntity article : articles) {
            // Display type 102 makes the span lookup give each inserted item a full row of three
            // cells.
            article.setDisplayType(102);
        }
        boolean mix = mixAds(data, articles);
        // The adapter is notified only when items were removed or inserted.
        if (needUpdate || mix) {
            adapter.notifyDataSetChanged();
        }
    }
}
