/*
 * Reports free space at the video save path as readable text, and extracts .mp4 entries from a
 * downloaded zip archive. getAvailableSpaceText passes the byte count from getSpaceInfo through
 * formatSize. unzipMp4 checks usable space, then walks the archive entries, recreating directories
 * and copying only names ending in "mp4". resolveEntryFile keeps each output path inside the
 * target directory.
 */
package app.video.download;

import android.os.Build;
import android.os.StatFs;

import app.debug.tools.DisplayUtils;
import app.user.helper.IoUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.video.download2.StorageUtils;

import cn.callalin.android.core.utils.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class VideoFileUtil {

    public static class SpaceInfo {
        /**
         * Stays 0 when the StatFs lookup fails.
         */
        public long availableBytes;
    }

    public static String formatSize(long size) {
        // Bands at 1024, 1048576 (1024²) and 1073741824 (1024³) bytes. For example, 1536 is
        // divided by 1024 to 1.5, formatted with pattern "0.00" and given suffix K. Zero or
        // negative sizes give "0" with no unit.
        if (size <= 0) {
            return "0";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return MiscUtils.formatDecimal(((double) size * 1.0d / 1024), "0.00") + "K";
        } else if (size < 1073741824L) {
            return MiscUtils.formatDecimal(((double) size * 1.0d / 1024 / 1024), "0.00") + "M";
        } else {
            return MiscUtils.formatDecimal(((double) size * 1.0d / 1024 / 1024 / 1024), "0.00") + "G";
        }
    }

    /**
     * 获取视频保存路径的可用空间
     *
     * @return 返回字符串，如1.2G；路径为空时返回null
     */
    public static String getAvailableSpaceText() {
        String path = StorageUtils.getVideoSavePath();
        if (StringUtils.isNotEmpty(path)) {
            // Because getSpaceInfo returns 0 on error, an unreadable path shows "0" rather than
            // null.
            return formatSize(getSpaceInfo(path).availableBytes);
        } else {
            return null;
        }
    }

    public static SpaceInfo getSpaceInfo(String path) {
        SpaceInfo spaceInfo = new SpaceInfo();
        try {
            StatFs stat = new StatFs(path);
            long blockSize, availableBlocks;
            // Below API 18 only the int getters exist; the long getters avoid int overflow on
            // large volumes. The block-count results are discarded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                stat.getBlockCount();
                availableBlocks = stat.getAvailableBlocks();
            } else {
                blockSize = stat.getBlockSizeLong();
                stat.getBlockCountLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }
            // Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give
            // 4,096,000.
            spaceInfo.availableBytes = availableBlocks * blockSize;
        } catch (Throwable ignore) {
            Logger.logDebug("VIDEO_TAG", ignore.getLocalizedMessage());
        }

        return spaceInfo;
    }

    /**
     * 将下载的MP4文件进行解压
     *
     * @param mp4File   当前下载的mp4文件
     * @param targetDir 解压后的目标目录
     * @throws IOException
     */
    public static void unzipMp4(File mp4File, File targetDir) throws IOException {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // Compares the archive's own size with the usable space and throws before the archive is
        // opened.
        if (mp4File.length() > targetDir.getUsableSpace()) {
            throw new IOException("存储空间不足！");
        }
        ZipFile zipFile = new ZipFile(mp4File);
        try {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Directory entries are recreated even though only video files are extracted into
            // them.
            if (entry.isDirectory()) {
                File dir = resolveEntryFile(targetDir, entry.getName());
                dir.getParentFile().mkdirs();
                dir.mkdirs();
            } else {
                //只提取mp4视频
                if (entry.getName().endsWith("mp4")) {
                    File file = resolveEntryFile(targetDir, entry.getName());
                    file.getParentFile().mkdirs();
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        // An existing file at this path is overwritten. Both streams are closed in
                        // finally, output first, even when the copy fails.
                        out = new FileOutputStream(file);
                        in = zipFile.getInputStream(entry);
                        DisplayUtils.copy(in, out);
                    } finally {
                        IoUtils.close(out);
                        IoUtils.close(in);
                    }
                }
            }
        }
        } finally {
            // The archive is closed even when an entry throws; files extracted before the failure
            // stay on disk.
            zipFile.close();
        }
    }

    private static File resolveEntryFile(File targetDir, String entryName) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so an entry such as "../x.mp4" fails
        // the check and aborts the extraction with IOException. An entry resolving to the target
        // directory itself is allowed.
        File file = new File(targetDir, entryName);
        String basePath = targetDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }

}
