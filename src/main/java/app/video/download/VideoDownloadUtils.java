/*
 * Works out where a video's file lives and what state its download is in, using VideoDownloadDao
 * records. Lookup by group id and item id comes first. When that key is missing, no record exists
 * or its file is gone, it falls back to the record for the article id and then to
 * VideoFileHelper's path for that article.
 */
package app.video.download;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;

import cn.callalin.android.qichetoutiao.lib.video.activity.VideoListActivity;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;

public class VideoDownloadUtils {

    public static void openVideoList(Context context, long articleId, String title) {
        VideoListActivity.start(context, articleId, title);
    }

    @NonNull
    public static DownloadStatusInfo getDownloadInfo(long articleId, String groupId, long itemId) {
        DownloadStatusInfo statusInfo = new DownloadStatusInfo();
        if (StringUtils.isEmpty(groupId) || itemId <= 0) {
            return fillLocalPath(articleId, statusInfo);
        }
        VideoDownload download = VideoDownloadDao.getInstance().queryByUrlAndMediaId(groupId, itemId);
        if (download == null) {
            return fillLocalPath(articleId, statusInfo);
        }
        statusInfo.isTriggered = download.getTrigger() == 10;
        statusInfo.isCompleted = statusInfo.isTriggered && download.getDownloadStatus() == 1024;
        statusInfo.isPaused = statusInfo.isTriggered && download.getDownloadStatus() == 16;
        statusInfo.isDownloading = (statusInfo.isTriggered && download.getDownloadStatus() == 1) ||
                download.getDownloadStatus() == 4;
        File file = new File(download.getSaveDir() + File.separator + download.getFileName());
        if (file.exists()) {
            statusInfo.filePath = file.getAbsolutePath();
            return statusInfo;
        }
        return fillLocalPath(articleId, statusInfo);
    }

    /**
     * Uses the same lookup order as getDownloadInfo, but on a miss goes straight to
     * VideoFileHelper.getVideoPath without checking the article's record.
     */
    public static String getVideoPath(long articleId, String groupId, long itemId) {
        if (StringUtils.isEmpty(groupId) || itemId <= 0) {
            return VideoFileHelper.getVideoPath(articleId);
        }
        VideoDownload download = VideoDownloadDao.getInstance().queryByUrlAndMediaId(groupId, itemId);
        if (download == null) {
            return VideoFileHelper.getVideoPath(articleId);
        }
        File file = new File(download.getSaveDir() + File.separator + download.getFileName());
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return VideoFileHelper.getVideoPath(articleId);
    }

    /**
     * filePath is overwritten only with a non-empty path, so otherwise its earlier value, or null,
     * stays.
     */
    public static DownloadStatusInfo fillLocalPath(long articleId, DownloadStatusInfo statusInfo) {
        String absolutePath = getCachedPath(articleId);
        if (StringUtils.isNotEmpty(absolutePath)) {
            statusInfo.filePath = absolutePath;
        }
        return statusInfo;
    }

    /**
     * Returns null for a non-positive article id. The record's own file is used only when its
     * status is 1024 and the file exists, and otherwise VideoFileHelper's path for the article is
     * returned.
     */
    public static String getCachedPath(long articleId) {
        if (articleId <= 0) {
            return null;
        }
        VideoDownload download = VideoDownloadDao.getInstance().queryByArticleId(articleId);
        if (download == null) {
            return VideoFileHelper.getVideoPath(articleId);
        }
        boolean successful = download.getDownloadStatus() == 1024;
        if (!successful) {
            return VideoFileHelper.getVideoPath(articleId);
        }
        File file = new File(download.getSaveDir() + File.separator + download.getFileName());
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return VideoFileHelper.getVideoPath(articleId);
    }

    /**
     * Result of getDownloadInfo, in which each field stays false or null unless a lookup sets it.
     */
    public static class DownloadStatusInfo {
        public boolean isCompleted = false;     // 文件是否下载完整
        public boolean isPaused = false;        // 文件是否正在被暂停
        public String filePath = null;          // 文件在本地存储中的存储路径
        public boolean isDownloading = false;   // 文件是否正在下载
        public boolean isTriggered = false;     //是否手动触发过
    }

}
