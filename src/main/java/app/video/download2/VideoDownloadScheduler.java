/*
 * Fetches the videos related to an article and queues them for offline download in one job handed
 * to CallalinConfig.execute. The fetched list is merged with rows already in the local download
 * table, and items whose file is already cached are dropped. The combined size is then checked
 * against free space. Each remaining item except the requesting article goes to
 * VideoDownloadHelper, either as a new download or through handleOfflineState. The download
 * monitor service is started on the main thread before the queueing begins.
 */
package app.video.download2;

import android.content.Intent;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.article.api.TordaRiaVideoApi;
import app.video.download.VideoDownloadDao;
import app.video.download.VideoDownloadHelper;
import app.video.download.VideoDownloadUtils;
import app.video.download.VideoFileHelper;
import app.video.download.VideoFileUtil;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;
import cn.callalin.android.qichetoutiao.lib.video.service.DownloadMonitorService;

import java.io.File;
import java.util.List;

/**
 * 视频下载策略。
 * 1、当有下载需求的时候创建一个异步任务去获取要下载的列表。
 * 2、已经下载完缓存的文件除外
 * 3、剩余空间不足的时候弹出空间不足提示
 */
public class VideoDownloadScheduler {

    /**
     * 下载与该文章关联的视频列表，该文章本身除外
     */
    public static void downloadArticleVideos(final long articleId) {
        CallalinConfig.execute(new Runnable() {
            public void run() {
                try {
                    // Without a network nothing is fetched or queued; an empty fetch or parse
                    // result ends the job with the same silent return.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        return;
                    }

                    // 获取该文章的所有视频列表
                    final List<ArticleListEntity> entities = new TordaRiaVideoApi().fetchDownloadList(articleId);
                    if (CollectionUtils.isEmpty(entities)) {
                        return;
                    }
                    final List<VideoDownload> videoDownloads = VideoDownload.parser(entities);
                    if (CollectionUtils.isEmpty(videoDownloads)) {
                        return;
                    }
                    // Starting the service is posted to the main thread while the rest of this job
                    // keeps running here.
                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // 开启下载服务
                            Intent intent = new Intent(CallalinConfig.getContext(), DownloadMonitorService.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CallalinConfig.getContext().startService(intent);
                        }
                    });
                    // 替换下载记录表的记录
                    for (VideoDownload videoDownload : videoDownloads) {
                        // Trigger 2 is the value for a fresh record; a matching local row
                        // overwrites it along with status, ids, progress and file location, so
                        // existing downloads keep their state.
                        videoDownload.setTrigger(2);
                        VideoDownload local = VideoDownloadDao.getInstance().queryByArticleId(videoDownload.getArticleId());
                        if (local != null) {
                            videoDownload.setDownloadStatus(local.getDownloadStatus());
                            videoDownload.setId(local.getId());
                            videoDownload.setDownloadId(local.getDownloadId());
                            videoDownload.setCurrentLength(local.getCurrentLength());
                            videoDownload.setTotalLength(local.getTotalLength());
                            videoDownload.setSaveDir(local.getSaveDir());
                            videoDownload.setFileName(local.getFileName());
                            videoDownload.setTrigger(local.getTrigger());
                        }
                    }
                    // 遍历所有要下载的视频。
                    for (int i = videoDownloads.size() - 1; i >= 0; i--) {
                        VideoDownload videoDownload = videoDownloads.get(i);
                        if (StringUtils.isNotEmpty(VideoDownloadUtils.getCachedPath(videoDownload.getArticleId()))) {
                            videoDownloads.remove(i); // 已经下载成功则从列表移走。
                        } else if (videoDownload.getDownloadStatus() == 1024) {
                            videoDownload.setDownloadStatus(1); // 重新加入缓存列表。
                        }
                    }
                    // 空间不足则弹出dialog
                    long totalSize = 0;
                    for (VideoDownload videoDownload : videoDownloads) {
                        if (videoDownload.getDownloadStatus() == 1024) {
                            continue;
                        }
                        totalSize += videoDownload.getTotalLength();
                    }
                    VideoDownloadHelper videoDownloadHelper = new VideoDownloadHelper();
                    File videoFilesDir = VideoFileHelper.getVideoDir();
                    long videoFilesDirSpace = videoFilesDir.getUsableSpace();
                    // A non-positive reading from the video directory is retried through
                    // getSpaceInfo, first on that path and then on the save root.
                    if (videoFilesDirSpace <= 0L) {
                        videoFilesDirSpace = VideoFileUtil.getSpaceInfo(videoFilesDir.getAbsolutePath()).availableBytes;
                    }
                    if (videoFilesDirSpace <= 0L) {
                        videoFilesDirSpace = VideoFileUtil.getSpaceInfo(StorageUtils.getVideoSavePath()).availableBytes;
                    }
                    // Twice the summed total length must be free; for example, three videos of 100
                    // MB each need 600 MB. Otherwise the low storage dialog is shown and nothing
                    // is queued.
                    if (videoFilesDirSpace < totalSize * 2) {
                        videoDownloadHelper.showLowStorageDialog();
                        return;
                    }
                    // 加入下载队列
                    for (VideoDownload videoDownload : videoDownloads) {
                        // The requesting article itself is never queued here, only its related
                        // videos.
                        if (videoDownload.getArticleId() == articleId || videoDownload.getDownloadStatus() == 1024) {
                            continue;
                        }
                        File tmpFile = VideoFileHelper.getTempFile(VideoFileHelper.getVideoFileName(videoDownload) + ".temp");
                        // Each item also needs twice its own length free on its temp file's
                        // volume; if not, only that item is skipped.
                        if (tmpFile.getUsableSpace() < videoDownload.getTotalLength() * 2) {
                            continue;
                        }
                        // Items still at status 0 are enqueued as new downloads; every other
                        // status goes to handleOfflineState.
                        if (videoDownload.getDownloadStatus() == 0) {
                            videoDownloadHelper.enqueueDownload(videoDownload);
                        } else {
                            videoDownloadHelper.handleOfflineState(videoDownload);
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }
}
