package app.sdk.lib.jifen.web.download;

import android.text.TextUtils;

import app.common.callback.Callback;

import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.client.DownloadManager;

import java.util.List;

/**
 * The points module's web download manager: the downloads its web pages start run in the download
 * module, one row per URL. Stopping a URL's download ends every unfinished download of that URL
 * (queued, running, waiting for a network, paused or stopped with the service) and removes its file.
 */
public class UrlRouter {
    /** Unfinished downloads: 1 queued, 2 running, 4 waiting for a network, 16 paused, 256 stopped. */
    private static final int UNFINISHED = 1 | 2 | 4 | 16 | 256;

    private static volatile UrlRouter instance;

    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();
                }
            }
        }
        return instance;
    }

    public void stopDownload(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        query.setFlags(UNFINISHED);
        DownloadManager.getInstance().query(query, new Callback<List<DownloadEntity>>() {
            @Override
            public void onResult(List<DownloadEntity> downloads) {
                if (downloads == null) {
                    return;
                }
                for (DownloadEntity download : downloads) {
                    if (url.equals(download.getUrl())) {
                        DownloadManager.getInstance().delete(download.getId());
                    }
                }
            }
        });
    }
}
