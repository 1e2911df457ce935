/*
 * Holds a process-wide cache of ad-backed article entities and the ad handlers they came from, and
 * turns an ad handler into an ArticleListEntity for a feed. getInstance lazily creates the shared
 * instance. findHandler looks up a stored handler by ad item id. clear empties both lists and
 * drops the instance, so the next getInstance starts fresh. toArticleEntity picks the entity's
 * layout from the handler's image count and first image size, and serializes the images with
 * imagesToJson.
 */
package app.news.db;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdArticleCache {
    public static AdArticleCache instance;
    public List<ArticleListEntity> articles = new ArrayList<>();
    public List<AdItemHandler> adHandlers = new ArrayList<>();

    public static synchronized AdArticleCache getInstance() {
        if (instance == null) {
            instance = new AdArticleCache();
        }
        return instance;
    }

    /**
     * Scans the list in order and returns the first handler whose ad item id, widened to long,
     * equals id; returns null when the list is empty or nothing matches.
     */
    public AdItemHandler findHandler(long id) {
        if (CollectionUtils.isEmpty(adHandlers)) {
            return null;
        }
        for (AdItemHandler unit : adHandlers) {
            if ((long) unit.getAdItemId() == id) {
                return unit;
            }
        }
        return null;
    }

    /**
     * After this call the old instance's lists are null, so callers must fetch a new instance
     * through getInstance rather than keep a reference to this one.
     */
    public void clear() {
        articles.clear();
        adHandlers.clear();
        articles = null;
        adHandlers = null;
        instance = null;
    }

    /**
     * Returns null for a null handler. articleId is stored apart from the entity's own id, which
     * comes from the ad item id.
     */
    public static ArticleListEntity toArticleEntity(AdItemHandler tag, long articleId) {
        if (tag == null) {
            return null;
        }
        ArticleListEntity ale = new ArticleListEntity();
        if ("media".equals(tag.getContentType())) {
            ale.isAdVideo = true;
        } else {
            ale.isAdVideo = false;
        }
        ale.setLabelTitle(tag.getLabel());
        ale.setRecommendHot(3);
        ale.setTitle(tag.getTitle());
        ale.setId((long) tag.getAdItemId());
        ale.setArticleId(articleId);
        ale.position = tag.getAdItem().getDisplayOrder();
        ale.isAd = true;
        ale.tag = tag;
        List<AdItemImages> imgs = tag.getImages();
        // Three or more images give type and viewType 51. Otherwise a first image of exactly
        // 600x400 gives type and displayType 16, and any other size gives displayType 4. For
        // example, two images with the first at 600x400 yield type 16. With no images only
        // viewType 3 is set, and thumbnails stay unset.
        if (CollectionUtils.isNotEmpty(imgs)) {
            String thumbnails = imagesToJson(imgs);
            if (imgs.size() >= 3) {
                ale.setType(51);
                ale.viewType = 51;
            } else if (imgs.get(0).getWidth() == 600 && imgs.get(0).getHeight() == 400) {
                ale.setType(16);
                ale.setDisplayType(16);
            } else {
                ale.setDisplayType(4);
            }
            ale.setThumbnails(thumbnails);
        } else {
            ale.viewType = 3;
        }
        return ale;
    }

    /**
     * Builds a JSON array of each image's image value. An exception midway returns the array built
     * so far, and an empty list gives "[]".
     */
    public static String imagesToJson(List<AdItemImages> imgs) {
        JSONArray img = new JSONArray();
        try {
            for (AdItemImages cim : imgs) {
                img.put(cim.getImage());
            }
        } catch (Exception e) {
            Logger.logException("默认替换", e);
        }
        return img.toString();
    }
}
