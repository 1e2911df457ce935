/*
 * Loads an article's video list from a remote API on a background executor, overlays locally
 * stored download state and files found on disk, and delivers the result through a callback on the
 * UI thread. mergeLocalStatus first copies status, ids, lengths, location and trigger from stored
 * records matched by URL and article id. After that, an existing local .mp4 sets status 1024, and
 * without one, status 1024 or 32 is reset to 1. loadAllDownloads skips the network and returns
 * active records from the database. A null callback is tolerated on every path.
 */
package app.video.download;

import app.article.api.TordaRiaVideoApi;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;
import java.util.List;

public class VideoDownloadLoader {
    /**
     * The loaders in this class invoke both methods through ToastUtils.runOnUiThread.
     */
    public static interface LoadCallback<T> {
        void onSuccess(List<T> dataList);

        void onFailure();
    }

    public static void loadDownloads(final long articleId, final LoadCallback<VideoDownload> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                TordaRiaVideoApi tordaRiaVideoApi = new TordaRiaVideoApi();
                try {
                    List<VideoDownload> dataList =
                            VideoDownload.parser(tordaRiaVideoApi.fetchVideos(articleId, 0, 100));
                    // articleId is passed as mediaId, so the stored rows are looked up by
                    // we_media_id equal to the article id.
                    mergeLocalStatus(dataList, articleId);
                    // Any exception from the fetch, the parsing or the merge lands in the catch
                    // below and becomes onFailure.
                    if (callback != null) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(dataList);
                            }
                        });
                    }
                } catch (final Exception e) {
                    Logger.logError("exception", e);
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Mutates the given items in place. An empty or null list returns before any database query.
     */
    public static void mergeLocalStatus(List<VideoDownload> dataList, long mediaId) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        // queryByMediaId already removed trigger-2 rows, so those records never feed state back
        // into server items.
        List<VideoDownload> cachedDownloads = VideoDownloadDao.getInstance().queryByMediaId(mediaId);
        if (CollectionUtils.isNotEmpty(cachedDownloads)) {
            for (VideoDownload download : cachedDownloads) {
                for (VideoDownload serverDownload : dataList) {
                    // Every server item matching a cached record is overwritten. When several
                    // cached records match the same item, the last one in query order wins.
                    if (isSameUrl(download.getDownloadUrl(), serverDownload.getDownloadUrl())
                            && download.getArticleId() == serverDownload.getArticleId()) {
                        serverDownload.setDownloadStatus(download.getDownloadStatus());
                        serverDownload.setId(download.getId());
                        serverDownload.setDownloadId(download.getDownloadId());
                        serverDownload.setCurrentLength(download.getCurrentLength());
                        serverDownload.setTotalLength(download.getTotalLength());
                        serverDownload.setSaveDir(download.getSaveDir());
                        serverDownload.setFileName(download.getFileName());
                        serverDownload.setTrigger(download.getTrigger());
                    }
                }
            }
        }

        // 本地已有视频文件时标记为 1024，否则把状态 1024 和 32 重置为 1
        for (VideoDownload data : dataList) {
            // Runs for every item, matched or not. An item whose file exists gets status 1024,
            // parent folder, name and current = total = file length. An item with status 32 and no
            // file becomes 1.
            File videoFile = VideoFileHelper.findVideoFile(data.getArticleId());
            if (videoFile != null && videoFile.exists()) {
                data.setDownloadStatus(1024);
                data.setSaveDir(videoFile.getParent());
                data.setFileName(videoFile.getName());
                data.setCurrentLength(videoFile.length());
                data.setTotalLength(videoFile.length());
            } else if (data.getDownloadStatus() == 1024
                    || data.getDownloadStatus() == 32) {
                data.setDownloadStatus(1);
            }
        }
    }

    public static boolean isSameUrl(String url1, String url2) {
        // A null first URL never matches, even when the second is also null. A null second URL
        // fails through equals.
        if (url1 == null) {
            return false;
        }
        return url1.equals(url2);
    }

    public static void loadAllDownloads(final LoadCallback<VideoDownload> callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The database query runs on the background thread. This loader has no failure
                // branch, so it never calls onFailure.
                final List<VideoDownload> dataList =
                        VideoDownloadDao.getInstance().queryActiveDownloads();
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(dataList);
                        }
                    }
                });
            }
        });
    }
}
