/*
 * Fetches ads for one channel's slot and turns them into article list entries sorted by position.
 * requestAds builds the ad options from slotType, channelId and an optional city code, and stores
 * the returned handlers in adItems. fillArticles then converts each handler into an entry, and
 * sortArticles orders the result; getArticles exposes that list. setChannelId has to be called
 * before requestAds, because the channel extra is read from the field at request time.
 */
package app.news.category;

import ad.facade.AdLoader;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.news.db.AdArticleCache;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdArticleLoader {
    public long channelId;
    public List<AdItemHandler> adItems;
    public List<ArticleListEntity> articles;
    public final int slotType;

    public AdArticleLoader(int slotType) {
        new HashMap<>();
        this.slotType = slotType;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void loadAds() {
        requestAds("");
    }

    /**
     * Bubble sort by ascending position. It swaps only on a strict greater-than, so equal
     * positions keep their order; for example positions 3, 1, 2 become 1, 2, 3. Null lists and
     * lists of fewer than two items are left as they are.
     */
    public final void sortArticles() {
        if (articles != null && articles.size() >= 2) {
            for (int i = 0; i < articles.size(); i++) {
                for (int x = 0; x < articles.size() - i - 1; x++) {
                    if (articles.get(x).position > articles.get(x + 1).position) {
                        Collections.swap(articles, x, x + 1);
                    }
                }
            }
        }
    }

    public void requestAds(String cityCode) {
        AdOptions.Builder builder = new AdOptions.Builder(slotType);
        builder.addExtra("channel", String.valueOf(channelId));
        if (StringUtils.isNotEmpty(cityCode)) {
            builder.addExtra("cityCode", cityCode);
        }
        AdOptions adOptions = builder.build();
        try {
            AdLoader.AdResult result = AdLoader.getInstance().loadAdSync(adOptions);
            // A null result leaves adItems and articles as they were. Any thrown error is only
            // printed.
            if (result != null) {
                adItems = result.getAdItemHandlers();
                // A fresh list is made for every non-null result, so an empty ad list leaves
                // getArticles returning an empty list rather than the earlier one.
                articles = new ArrayList();
                fillArticles(adItems);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void fillArticles(List<AdItemHandler> adItemList) {
        if (!CollectionUtils.isEmpty(adItemList)) {
            articles.clear();
            for (int i = 0; i < adItemList.size(); i++) {
                AdItemHandler adItemHandler = adItemList.get(i);
                // Each handler is converted with -(i + 1) as its category argument, so the first
                // ad gets -1 and the second -2. Entries whose position is negative are then left
                // out.
                ArticleListEntity article = convertToArticle(adItemHandler, -(i + 1));
                article.setCategoryId(channelId);
                if (!(article == null || article.position < 0)) {
                    articles.add(article);
                }
            }
            sortArticles();
        }
    }

    public final ArticleListEntity convertToArticle(AdItemHandler adItem, long categoryId) {
        return AdArticleCache.toArticleEntity(adItem, categoryId);
    }

    public List<ArticleListEntity> getArticles() {
        return articles;
    }
}
