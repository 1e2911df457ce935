package cn.callalin.android.sdk.advert.ad;

import java.util.ArrayList;
import java.util.List;

import app.ad.display.AdItemWrapper;
import cn.callalin.android.sdk.advert.ad.common.CloseType;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContent;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;
import cn.callalin.android.ui.framework.fetcher.ThreadPool;

/**
 * One item of a loaded ad, as the app works with it: its content (through AdItemWrapper), the ad
 * and options it came with, and the reports of its view, click and close.
 */
public class AdItemHandler extends AdItemWrapper {

    private static final int TRACK_TIMEOUT_MS = 10000;

    private final Ad ad;
    private final AdOptions adOptions;
    private boolean closed;
    private boolean viewReported;
    /** The item's index in the ad's list, where the creator gave it. */
    private int index;

    public AdItemHandler(Ad ad, AdItem adItem, AdOptions adOptions) {
        super(adItem);
        this.ad = ad;
        this.adOptions = adOptions;
    }

    /**
     * The handler of the item at the given index of the ad's list.
     */
    public AdItemHandler(int index, Ad ad, AdItem adItem, AdOptions adOptions) {
        this(ad, adItem, adOptions);
        this.index = index;
    }

    /**
     * One handler for each item of the ad, in the ad's order.
     */
    public static List<AdItemHandler> createHandlers(Ad ad, AdOptions adOptions) {
        List<AdItemHandler> handlers = new ArrayList<>();
        if (ad == null || ad.getList() == null) {
            return handlers;
        }
        for (AdItem item : ad.getList()) {
            if (item != null) {
                handlers.add(new AdItemHandler(ad, item, adOptions));
            }
        }
        return handlers;
    }

    public static List<AdItemHandler> toAdItems(Ad ad, AdOptions adOptions) {
        return createHandlers(ad, adOptions);
    }

    public Ad getAd() {
        return ad;
    }

    public Ad currentAd() {
        return ad;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    /**
     * What a click on the item is reported with: the options of its request, extra tags included.
     */
    public AdOptions getClickExtra() {
        return adOptions;
    }

    public long getAdItemId() {
        return adItem != null ? adItem.getAdvertId() : 0;
    }

    /**
     * Reports that the item was shown: its outside view statistics are called off the caller's
     * thread, once for this handler.
     */
    public void fireViewStatistic() {
        if (adItem == null) {
            return;
        }
        adItem.getAdItemLogicModel().setIv(true);
        if (viewReported) {
            return;
        }
        viewReported = true;
        track(OsTrackType.view);
    }

    /**
     * A popup of the item was shown; reported as a view of the item.
     */
    public void firePopupViewStatistic() {
        fireViewStatistic();
    }

    public void reportView() {
        fireViewStatistic();
    }

    /**
     * Reports a click on the item: the click time is kept for the red dot, and the item's outside
     * click statistics are called.
     */
    public void fireClickStatistic() {
        if (adItem == null || ad == null) {
            return;
        }
        long now = System.currentTimeMillis();
        adItem.getAdItemLogicModel().setLastClickTime(now);
        adItem.getAdItemLogicModel().setHd(true);
        track(OsTrackType.click);
    }

    /**
     * Calls, off the caller's thread, the url of each of the item's outside statistics whose type
     * is the given track type. Entries without a url are skipped; a failed call is dropped.
     */
    private void track(OsTrackType type) {
        final List<String> urls = new ArrayList<>();
        for (AdItemOutsideStatistics statistics : adItem.getOutsideStatistics()) {
            String url = statistics != null ? statistics.getOnlineTrack() : null;
            if (type.name().equals(statistics != null ? statistics.getType() : null)
                    && url != null && url.length() > 0) {
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        ThreadPool.execute(() -> {
            for (String url : urls) {
                requestTrackUrl(url);
            }
        });
    }

    private static void requestTrackUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TRACK_TIMEOUT_MS);
            connection.setReadTimeout(TRACK_TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // the answer is not used
                }
            }
        } catch (IOException | RuntimeException e) {
            // a statistic that could not be sent is not retried
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public List<AdItemImages> getAdImages() {
        return getAllImages();
    }

    public List<AdItemImages> getImageList() {
        return getAllImages();
    }

    public String getAdTitle() {
        return getTitle();
    }

    public String getAdLabel() {
        return getLabel();
    }

    public int getId() {
        return getAdId();
    }

    public AdItemMedia getMedia() {
        AdItemContent content = adItem != null ? adItem.getContent() : null;
        return content != null ? content.getMedia() : null;
    }

    /**
     * "media" for an item that carries media, else the item's type.
     */
    public String getContentType() {
        return getMedia() != null ? "media" : getType();
    }

    public String getContentText() {
        return getContentTitle();
    }

    public String getDefaultText() {
        return getTitle();
    }

    public String getUserName() {
        return getTitle();
    }

    public String getTagName() {
        return getLabel();
    }

    public String getAvatarUrl() {
        return getIconUrl();
    }

    /** The url of the item's first image. */
    public String getImageUrl() {
        return getFirstImage().getImage();
    }

    public String getDescription() {
        return getSubTitle();
    }

    /** The page the item opens. */
    public String getLandingUrl() {
        return adItem != null ? adItem.getClickUrl() : null;
    }

    public String getMoreUrl() {
        return adItem != null ? adItem.getClickUrl() : null;
    }

    /** The item came into view: reported as a view. */
    public void onAdShown() {
        fireViewStatistic();
    }

    public void onShow() {
        fireViewStatistic();
    }

    public void onAdVisible() {
        fireViewStatistic();
    }

    /** The item's video started playing: reported as a view. */
    public void onPlayStarted() {
        fireViewStatistic();
    }

    public void onAdVideoStarted() {
        fireViewStatistic();
    }

    /** A web page reports that the item's video started playing. */
    public void firePlayStatistic() {
        onPlayStarted();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * The item is closed by the app; a closed item is not reported again.
     */
    public void close() {
        handleClose(CloseType.CLICK_CLOSE);
    }

    public void handleClose() {
        handleClose(CloseType.CLICK_CLOSE);
    }

    public void handleClose(CloseType type) {
        closed = true;
    }

    public void handleCloseClick() {
        handleClose(CloseType.CLICK_CLOSE);
    }

    /** The close button was clicked; the flags of the item view's call change nothing here. */
    public void handleCloseClick(boolean ec, boolean fromView) {
        handleCloseClick();
    }

    /** The item is closed, with the flags of handleCloseClick. */
    public void handleClose(boolean ec, boolean fromView) {
        handleCloseClick(ec, fromView);
    }

    /** The item's close button was clicked. */
    public void closeAd(boolean fromUser) {
        handleCloseClick();
    }

    /** The item is closed from its view's close button. */
    public void close(boolean fromUser) {
        handleCloseClick();
    }

    /** The item's close button was clicked, with the flags of handleCloseClick. */
    public void close(boolean ec, boolean fromView) {
        handleCloseClick(ec, fromView);
    }
}
