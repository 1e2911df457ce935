/*
 * Keeps the most recently loaded ads for each ad id in two concurrent maps. One map holds the raw
 * ad handlers and the other holds those handlers converted into feed article entities, and both
 * feed the feed and the video player. Each fetch returns what the cache held before the call and
 * starts a new asynchronous load whose listener overwrites that entry. So the first call yields
 * null and later calls see the result of an earlier load. registerVideoProvider installs a player
 * ad source that reads through these fetches.
 */
package app.toutiao.feed;

import androidx.annotation.Nullable;

import ad.facade.AdLoadListener;
import ad.facade.AdLoader;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.toutiao.feed.convert.AdArticleConverter;
import app.video.playback.PlayerHolder;
import app.common.TimeFormatter;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.ad.AdVideoEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告缓存
 */
public class AdCache {

    /**
     * Keyed by ad id; values are lists built by AdArticleConverter, whose entries carry their
     * source AdItemHandler in tag. Written only by the load listener in fetchAdArticles.
     */
    public static final Map<Integer, List<ArticleListEntity>> articleListCache = new ConcurrentHashMap<>();
    /**
     * Keyed by ad id; holds the handler list exactly as the loader delivered it, written by the
     * listener in fetchAdItems.
     */
    public static final Map<Integer, List<AdItemHandler>> adItemCache = new ConcurrentHashMap<>();

    public static List getAdItems(int adId) {
        return fetchAdItems(adId);
    }

    public static Map getAdItemCache() {
        return adItemCache;
    }

    @Nullable
    public static List<ArticleListEntity> getHeadlineAds() {
        return fetchAdArticles(172);
    }

    @Nullable
    public static List<ArticleListEntity> getFeedAds() {
        return fetchAdArticles(173);
    }

    public static void registerVideoProvider() {
        PlayerHolder.setCurrent(new PlayerHolder.AdSource() {

            @Override
            public AdVideoEntity getVideoEntity() {
                // Takes the first cached feed ad; this call also starts a refresh, so the ad
                // returned next time may differ.
                List<ArticleListEntity> articleList = getFeedAds();
                if (CollectionUtils.isEmpty(articleList))
                    return null;

                ArticleListEntity articleListEntity = articleList.get(0);
                // The converter stores the source handler in tag, which is how the article leads
                // back to its ad media.
                AdItemHandler ah = (AdItemHandler) articleListEntity.tag;
                if (ah == null) return null;

                AdVideoEntity adVideoEntity = new AdVideoEntity();

                AdItemMedia adItemMedia = ah.getMedia();
                if (adItemMedia == null || StringUtils.isEmpty(adItemMedia.getUrl())) {
                    return null;
                }
                String url = adItemMedia.getUrl();
                if (StringUtils.isEmpty(url))
                    return null;

                adVideoEntity.itemHandler = ah;
                // Duration is parsed from the URL text by TimeFormatter, not taken from the
                // media's own duration field.
                int durationInt = TimeFormatter.parseDuration(url);
                VideoEntity videoEntity = new VideoEntity(url, "标清", durationInt);
                adVideoEntity.videoEntity = videoEntity;
                videoEntity.contentType = 2;
                videoEntity.tag = ah;
                return adVideoEntity;
            }

            @Override
            public AdItemHandler getAdHandler() {
                List<AdItemHandler> adList = getAdItems(174);
                if (CollectionUtils.isEmpty(adList))
                    return null;
                return adList.get(0);
            }

            @Override
            public void dismiss() {
                // Called only for its side effect of starting a new feed ad load; the returned
                // list is discarded.
                getFeedAds();
            }
        });
    }

    public static Map getArticleListCache() {
        return articleListCache;
    }

    @Nullable
    public static List<AdItemHandler> fetchAdItems(final int adId) {
        List<AdItemHandler> itemHandlers = null;
        try {
            itemHandlers = adItemCache.get(adId);
        } catch (Throwable ignored) {
        }
        // Every call issues a fresh load with no deduplication; the value returned below is the
        // cache as it stood before this request.
        AdOptions.Builder builder = new AdOptions.Builder(adId);
        AdLoader.getInstance().loadAdWithListener(builder.build(), new AdLoadListener() {

            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                // Replaces the entry whatever the list holds, unlike fetchAdArticles, which keeps
                // the old entry when a load comes back empty.
                getAdItemCache().put(adId, list);
            }

            @Override
            public void onReceiveError(Throwable error) {
            }
        });

        return itemHandlers;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> List<T> fetchAdArticles(final int adId) {
        List<T> articles = null;
        try {
            articles = (List<T>) articleListCache.get(adId);
        } catch (Throwable ignored) {
        }
        AdOptions.Builder builder = new AdOptions.Builder(adId);
        AdLoader.getInstance().loadAdWithListener(builder.build(), new AdLoadListener() {

            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                try {
                    if (CollectionUtils.isNotEmpty(list)) {
                        // Converted with content type 4; only a non-empty loaded list replaces the
                        // cached entry, so an empty load keeps the previous ads.
                        List<ArticleListEntity> articles = new AdArticleConverter(4).convertAll(list);
                        getArticleListCache().put(adId, articles);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveError(Throwable error) {
            }
        });
        return articles;
    }
}
