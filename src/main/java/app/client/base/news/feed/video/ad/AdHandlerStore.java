package app.client.base.news.feed.video.ad;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store of the handlers of the ads that were loaded for the news pages, found by their ad item id.
 */
public class AdHandlerStore {
    private static AdHandlerStore instance;
    private final List<AdItemHandler> handlers = new ArrayList<>();

    public static synchronized AdHandlerStore getInstance() {
        if (instance == null) {
            instance = new AdHandlerStore();
        }
        return instance;
    }

    /** The handler of the ad item with the given id; null when none is kept. */
    public synchronized AdItemHandler findHandler(long id) {
        for (AdItemHandler handler : handlers) {
            if (handler.getAdItemId() == id) {
                return handler;
            }
        }
        return null;
    }

    /**
     * The ad shown at the end of a detail page's related reading, as a list row. No file names
     * that ad's id, so none is kept for it: null.
     */
    public synchronized ArticleListEntity getRelatedAd() {
        return null;
    }

    /** Drops every kept handler (the news home page is closed). */
    public synchronized void clear() {
        handlers.clear();
    }

    /** A news detail page starts with no handlers kept. */
    public synchronized void reset() {
        clear();
    }
}
