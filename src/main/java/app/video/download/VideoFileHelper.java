/*
 * Works out where downloaded videos and temporary files live on each storage root, and finds an
 * article's .mp4 file. Secondary storage uses the app-private Android/data/<package> tree; other
 * storage uses a fixed folder at its root. The directory getters create missing folders as a side
 * effect. findVideoFile probes every storage path from StorageUtils in order, checking both
 * layouts, and returns the first file that exists.
 */
package app.video.download;

import app.lib.android.core.crypto.Digests;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.video.download2.StorageUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;
import java.util.List;

public class VideoFileHelper {

    /**
     * Always uses the app-private layout under the current save path, whatever kind of storage it
     * is on.
     */
    public static File getVideoDir() {
        return getAppVideoDir(StorageUtils.getVideoSavePath());
    }

    public static File getStorageVideoDir(String storagePath) {
        String savePath;
        // The branch decides the layout: on secondary storage the path ends in
        // /Android/data/<package>/files/video, otherwise in a video folder at the storage root.
        if (StorageUtils.isOnSecondaryStorage(storagePath)) {
            savePath = storagePath
                    + "/Android/data/" + CallalinConfig.getContext().getPackageName() + "/files/video";
        } else {
            savePath = storagePath + "/callalin/video";
        }
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            // The mkdirs result is ignored, so the returned directory may not exist if creation
            // failed.
            saveDir.mkdirs();
        }
        return saveDir;
    }

    public static File getAppVideoDir(String storagePath) {
        String savePath = storagePath
                + "/Android/data/" + CallalinConfig.getContext().getPackageName() + "/files/video";
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    public static File getTempFile(String fileName) {
        String storagePath = StorageUtils.getVideoSavePath();
        String savePath;
        if (StorageUtils.isOnSecondaryStorage(storagePath)) {
            savePath = storagePath
                    + "/Android/data/" + CallalinConfig.getContext().getPackageName() + "/cache/tmp";
        } else {
            savePath = storagePath + "/callalin/tmp";
        }
        // The temp folder is chosen the same way as in getStorageVideoDir: cache/tmp in the
        // private tree, or a tmp folder at the root.
        File tempFile = new File(savePath, fileName);
        try {
            // Failures are only logged, and the File is returned anyway. createNewFile leaves an
            // existing file untouched, so an earlier temp file keeps its contents.
            tempFile.getParentFile().mkdirs();
            tempFile.createNewFile();
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
        return tempFile;
    }

    public static String getVideoPath(long articleId) {
        File videoFile = findVideoFile(articleId);
        return videoFile != null ? videoFile.getAbsolutePath() : null;
    }

    public static String getVideoFileName(VideoDownload download) {
        if (download == null) {
            throw new IllegalArgumentException("videoDownload must not be null");
        }

        // The precedence is a positive articleId, then the stored fileName, then an md5 of
        // tordaRiaId, articleId and title.
        if (download.getArticleId() > 0) {
            // The name carries no extension, while findVideoFile looks for the article id followed
            // by ".mp4".
            return String.valueOf(download.getArticleId());
        }

        if (StringUtils.isNotEmpty(download.getFileName())) {
            return download.getFileName();
        }

        // Reached only when articleId <= 0 and fileName is empty. The three values are
        // concatenated as strings (a null title becomes "null") and hashed.
        return Digests.md5(download.getTordaRiaId() + download.getArticleId() + download.getTitle());
    }

    public static File findVideoFile(long articleId) {
        List<String> storagePaths = StorageUtils.getSdcardPaths(CallalinConfig.getContext());
        if (CollectionUtils.isNotEmpty(storagePaths)) {
            for (String storagePath : storagePaths) {
                // The storage-root layout is checked before the app-private one on each path. Both
                // getters create folders, so probing creates video directories on every storage
                // path.
                File videoFile = new File(getStorageVideoDir(storagePath), String.valueOf(articleId) + ".mp4");
                if (videoFile.exists()) {
                    return videoFile;
                }
                videoFile = new File(getAppVideoDir(storagePath), String.valueOf(articleId) + ".mp4");
                if (videoFile.exists()) {
                    return videoFile;
                }
            }
        }
        return null;
    }

    /**
     * Matches the last path segment of both video directory layouts.
     */
    public static String getVideoFolderName() {
        return "video";
    }
}
