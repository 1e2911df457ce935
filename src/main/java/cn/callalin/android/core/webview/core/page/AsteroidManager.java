/*
 * Serves cached images to the WebView, keeps locally extracted page packages up to date and opens
 * asteroid pages. The eagerly built singleton registers an interceptor that answers image requests
 * from files on disk, and it creates a one-thread download executor. downloadAsync queues work on
 * that executor. downloadIfNeeded takes a per-host marker file as a lock, asks the server through
 * CheckClient whether a newer package exists, and if so downloadAndExtract fetches the zip and
 * unzips it into the host's directory.
 */
package cn.callalin.android.core.webview.core.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import b.b.a.d.httpclient.ApiClient;
import app.webcache.asteroid.AsteroidUrlHelper;
import app.webview.interceptor.InterceptorRegistry;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.page.PageActivity;
import cn.callalin.android.core.ui.page.PageAppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsteroidManager {
    public static final AsteroidManager instance = new AsteroidManager();
    /**
     * Gives each download its own temp file name within the process, e.g. temp_1 then temp_2.
     */
    public AtomicInteger tempFileCounter = new AtomicInteger();
    /**
     * A single worker with an unbounded queue, so downloads run one at a time in submission order.
     */
    public ExecutorService downloadExecutor;

    /**
     * Returns null, letting the WebView load the request itself, when no cached file exists, the
     * file does not decode as a bitmap, or anything throws.
     */
    public InterceptorRegistry.RequestInterceptor imageInterceptor = url -> {
        try {
            Uri uri = Uri.parse(url);
            String originalUrl = uri.getQueryParameter("url");
            File file = AsteroidUrlHelper.getImageFile(originalUrl);
            if (file != null && file.exists()) {
                // The bitmap is decoded only to check the file and read its alpha; the response
                // streams the raw file bytes, not a re-encoded image.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return null;
                }
                String mimeType = bitmap.hasAlpha() ? "image/png" : "image/jpeg";
                //noinspection UnnecessaryLocalVariable
                WebResourceResponse response = new WebResourceResponse(
                        mimeType,
                        "UTF-8",
                        new FileInputStream(file));
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    };

    public AsteroidManager() {
        InterceptorRegistry.getInstance().registerInterceptor("image.applet.builder.vendor.example", imageInterceptor);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
        // With the core thread allowed to time out, the single thread exits after ten idle minutes
        // and the next task creates a new one.
        executor.allowCoreThreadTimeOut(true);
        downloadExecutor = executor;
    }

    public static AsteroidManager getInstance() {
        return instance;
    }

    public synchronized void openPage(Context context, String url) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        PageActivity.start(context, new PageAppConfig(), WebViewPage.class, WebPageArgument.defaultConfig(url));
    }

    @Deprecated
    public synchronized void notifyUpdate(long id, String hash) {
    }

    @WorkerThread
    public void downloadAsync(@NonNull String url, long id, String hash, Runnable execAfterUpdate) {
        String mark = Uri.parse(url).getHost();
        File markFile = AsteroidUrlHelper.getMarkerFile(mark);
        // A cheap check on the caller's thread; downloadIfNeeded repeats it and takes the lock
        // itself.
        if (markFile.exists()) {
            return;
        }
        downloadExecutor.execute(() -> {
            try {
                // Runs on the executor thread, and only when a package was actually downloaded and
                // extracted.
                if (downloadIfNeeded(mark, id, hash) && execAfterUpdate != null) {
                    // 需要下载的情况下，下载完成后执行
                    execAfterUpdate.run();
                }
            } catch (Exception e) {
                // Failures are logged, not rethrown, and the callback is skipped.
                Logger.error("e", e);
            }
        });
    }

    @WorkerThread
    public final boolean downloadIfNeeded(String mark, long id, String hash) throws Exception {
        File markFile = AsteroidUrlHelper.getMarkerFile(mark);
        // Example: an empty host, an id of 0, or a download already in progress for this host all
        // yield false without contacting the server.
        if (StringUtils.isEmpty(mark) || id <= 0 || markFile.exists()) {
            return false;
        }
        // createNewFile is atomic, so when two callers race, only one gets the lock and the other
        // returns false.
        if (!markFile.createNewFile()) {
            return false;
        }
        try {
            CheckResponse response = new CheckClient().checkUpdate(id, hash);
            if (!response.isNeedUpdate()) {
                return false;
            }
            // The server's package URL and hash are used, not the caller's hash.
            downloadAndExtract(mark, response.getUrl(), response.getHash());
        } finally {
            // The marker is deleted on every path, including exceptions, which still propagate to
            // the caller, so a later call can retry.
            if (markFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                markFile.delete();
            }
        }
        return true;
    }

    @WorkerThread
    public final void downloadAndExtract(String mark, String url, String hash) throws IOException {
        File tempFile = new File(
                CallalinConfig.getContext().getCacheDir(),
                "temp_" + tempFileCounter.incrementAndGet());
        try {
            DisplayUtils.downloadFile(url, tempFile, hash);
            File destDir = AsteroidUrlHelper.getExtractDir(mark);
            //noinspection ResultOfMethodCallIgnored
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            DisplayUtils.unzip(tempFile, destDir);
        } finally {
            // The temp zip is removed whether the download or unzip succeeded or failed.
            DisplayUtils.deleteFile(tempFile);
        }
    }

    public static class CheckClient extends ApiClient {

        @Override
        public String getApiHost() {
            return "https://asteroid.vendor.example";
        }

        @Override
        public String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        public CheckResponse checkUpdate(long appId, String hash) throws InternalException, ApiException, HttpException {
            // The query carries the app id, the current hash (a null hash becomes the text null)
            // and a fixed applet version.
            String url = "/api/open/check.htm?"
                    + "appId=" + appId
                    + "&hash=" + hash
                    + "&appletVersion=3";
            return httpGetData(url, CheckResponse.class);
        }
    }

    /**
     * Result of the update check; a fresh instance has needUpdate false and url and hash null.
     */
    public static class CheckResponse implements Serializable {
        public boolean needUpdate;
        public String url;
        public String hash;

        public CheckResponse() {
        }

        public String getHash() {
            return hash;
        }

        public String getUrl() {
            return url;
        }

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setNeedUpdate(boolean needUpdate) {
            this.needUpdate = needUpdate;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
