/*
 * Resolves storage locations for video downloads: the mounted volumes that already hold the app's
 * video folder, the root under which videos are saved, and whether that root has room. Volume
 * discovery falls back to primary external storage. The save root falls back from a
 * user-configured path to external storage and then to the app's internal files directory, and the
 * space check builds on it.
 */
package app.video.download2;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.news.db.UserConfig;
import app.video.download.VideoFileHelper;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * Lists the volumes reported by the StorageManager's getVolumePaths method, looked up by
     * reflection. Only readable, writable directories that already contain the app's video
     * directory are kept. When no volume qualifies, the call fails or nothing is returned, the
     * result is getExternalPath(), which is null if primary storage is not mounted.
     */
    @Nullable
    public static List<String> getSdcardPaths(Context ctx) {
        StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
            String[] volumePaths = (String[]) getVolumePaths.invoke(sm);
            if (volumePaths != null && volumePaths.length > 0) {
                List<String> paths = new ArrayList<>();
                for (String volumePath : volumePaths) {
                    File dire = new File(volumePath);
                    if (dire.isDirectory() && dire.canRead() && dire.canWrite() && VideoFileHelper.getAppVideoDir(volumePath).exists()) {
                        paths.add(volumePath);
                    }
                }
                if (paths.size() == 0) {
                    return getExternalPath();
                }
                return paths;
            } else {
                return getExternalPath();
            }
        } catch (Exception e) {
            Logger.error("SDCARD_TAG", e.getLocalizedMessage());
            return getExternalPath();
        }
    }

    public static String getVideoSavePath() {
        // A non-empty value saved under this user config key overrides the storage state checks
        // below.
        String rootPath = UserConfig.getUserGene("__video_save_root_path__");
        if (StringUtils.isEmpty(rootPath)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        // The root is still empty here when no override exists and external storage is unmounted,
        // so internal files storage is the final fallback.
        if (StringUtils.isEmpty(rootPath)) {
            rootPath = CallalinConfig.getContext().getFilesDir().getAbsolutePath();
        }
        return rootPath;
    }

    public static List<String> getExternalPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            List<String> paths = new ArrayList<>();
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            return paths;
        }
        return null;
    }


    /**
     * True only for a non-null path that differs from the primary external storage root, and false
     * when no storage is mounted. The comparison is an exact string match, so a subfolder of the
     * primary root also counts as different.
     */
    public static boolean isOnSecondaryStorage(String path) {
        List<String> defaultStorage = getExternalPath();
        return !CollectionUtils.isEmpty(defaultStorage)
                && path != null && !path.equals(defaultStorage.get(0));
    }

    /** Whether the storage that holds the video save path has at least the given bytes free. */
    public static boolean hasAvailableSpace(long bytes) {
        java.io.File dir = new java.io.File(getVideoSavePath());
        // getUsableSpace reports 0 for a path that does not exist, so the loop climbs to the
        // nearest existing ancestor before measuring; if none exists, the answer is false.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.getUsableSpace() >= bytes;
    }

    /** The app's cache directory on external storage, or null when there is none. */
    public static String getCacheDir() {
        java.io.File dir = cn.callalin.android.core.config.CallalinConfig.getContext().getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** The app's own files directory. */
    public static String getRootDir() {
        return cn.callalin.android.core.config.CallalinConfig.getContext().getFilesDir().getAbsolutePath();
    }
}
