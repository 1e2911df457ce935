package app.video.detail2.loader;

import app.core.util.ToastUtils;
import app.debug.tools.DisplayUtils;
import app.lib.android.core.crypto.Digests;
import app.video.detail2.NewsUtils;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the images of article detail pages into files, one after another on the background
 * executor, and keeps which article details have their content loading paused: a detail page
 * pauses its article while hidden and resumes it when shown again; releasing an article, or
 * resetting when the news home closes, forgets it.
 */
public class ArticleLoader {
    private static final Set<Long> pausedArticles = new HashSet<>();

    private ArticleLoader() {
    }

    public static synchronized void pause(long articleId) {
        pausedArticles.add(articleId);
    }

    public static synchronized void resume(long articleId) {
        pausedArticles.remove(articleId);
    }

    public static synchronized void release(long articleId) {
        pausedArticles.remove(articleId);
    }

    public static synchronized void reset() {
        pausedArticles.clear();
    }

    public static synchronized boolean isPaused(long articleId) {
        return pausedArticles.contains(articleId);
    }

    /**
     * Fetches each url (the image at indexes[i] of the page, -1 without indexes). Kept files go to
     * the article's folder (saveToLocal) or the app's cache; a file already there is reused unless
     * forceRefresh. Per image, on the UI thread: onLoadErrorDetail(index, url, path) and
     * onLoadSuccess(url) when the file is there; onLoadError(index, url) and then
     * onPageReady(url, index), for a retry, when it failed. A paused article waits.
     */
    public static void load(final long articleId, final String[] urls, final int[] indexes, final boolean saveToLocal,
                            final boolean forceRefresh, final NewsUtils.ArticleLoadCallback callback) {
        if (urls == null || urls.length == 0) {
            return;
        }
        final File dir = saveToLocal
                ? new File(NewsUtils.getArticleCachePath(String.valueOf(articleId)), "images")
                : new File(CallalinConfig.getContext().getCacheDir(), "article-images" + File.separator + articleId);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.length; i++) {
                    while (isPaused(articleId)) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    final String url = urls[i];
                    final int index = indexes != null && i < indexes.length ? indexes[i] : -1;
                    File file = new File(dir, Digests.md5(String.valueOf(url)));
                    boolean ok;
                    try {
                        if (forceRefresh || !file.isFile() || file.length() == 0) {
                            download(url, file);
                        }
                        ok = true;
                    } catch (IOException e) {
                        file.delete();
                        ok = false;
                    }
                    if (callback == null) {
                        continue;
                    }
                    final String path = file.getAbsolutePath();
                    final boolean loaded = ok;
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loaded) {
                                callback.onLoadErrorDetail(index, url, path);
                                callback.onLoadSuccess(url);
                            } else {
                                callback.onLoadError(index, url);
                                callback.onPageReady(url, index);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void download(String url, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                DisplayUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
