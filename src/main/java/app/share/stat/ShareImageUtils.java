/*
 * Prepares image data for sharing. It shrinks and recompresses local images into byte arrays,
 * downloads a remote image to disk, saves a Bitmap as PNG and reads raw file bytes. Every file
 * written here goes to the one fixed path from getCacheImageFile, so a later download or save
 * replaces the previous image. The byte-producing methods fall back to readFileBytes when
 * compression fails.
 */
package app.share.stat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import app.core.util.BitmapUtils;
import app.debug.tools.DisplayUtils;
import app.user.helper.IoUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.http.HttpClient;
import app.share.callback.ResultCallback;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareImageUtils {

    /**
     * Returns the same file as getCacheImageFile, kept as a separate entry point.
     */
    public static File getTempImageFile() {
        return getCacheImageFile();
    }

    public static byte[] compressImageToBytes(String localImagePath) {
        byte[] result = null;
        // The target size is under 128 KiB, which is 131072 bytes.
        final int LIMIT = 128 * 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Scales the decoded image through BitmapUtils.scale with 400 and 320 before any
            // compression; if decoding or scaling throws, the catch leaves result null.
            Bitmap resizedBitmap = BitmapUtils.scale(BitmapFactory.decodeFile(localImagePath), 400, 320);
            int quality = 100;
            // Tries JPEG quality 100, 95 and so on down to 60, nine attempts in all, and stops at
            // the first output below LIMIT. If even quality 60 is too large, the quality-60 bytes
            // are kept, so the limit is a goal, not a guarantee.
            while (quality >= 60) {
                // Reset so that each attempt measures only its own output instead of adding to the
                // previous attempt.
                baos.reset();
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (baos.size() < LIMIT) {
                    break;
                }
                quality -= 5;
            }
            result = baos.toByteArray();
        } catch (Exception e) {
            Logger.error("exception", e);
        } finally {
            IoUtils.closeQuietly(baos);
        }
        // Any failure above falls back to the unmodified file bytes, which can also be null.
        if (result == null) {
            result = readFileBytes(localImagePath);
        }
        return result;
    }

    public static byte[] createThumbnailBytes(String imagePath) {
        byte[] result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Bitmap srcBitmap = BitmapFactory.decodeFile(imagePath);
            // Forces exactly 150x150 with filtering, so non-square images are stretched rather
            // than cropped.
            Bitmap dstBitmap = Bitmap.createScaledBitmap(srcBitmap, 150, 150, true);
            dstBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            result = baos.toByteArray();
        } catch (Exception e) {
            Logger.error("exception", e);
        } finally {
            IoUtils.closeQuietly(baos);
        }
        if (result == null) {
            result = readFileBytes(imagePath);
        }
        return result;
    }

    // 下载图片并返回保存路径
    public static void downloadImageAsync(final String imageUrl, final ResultCallback<String> callback) {
        // Without a callback there is no way to hand back the path, so nothing is downloaded.
        if (callback == null) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = HttpClient.getDefault();
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = httpClient.openStream(imageUrl);
                    File tempFile = getTempImageFile();
                    fileOutputStream = new FileOutputStream(tempFile);
                    DisplayUtils.copy(inputStream, fileOutputStream);
                    // Reports the absolute path of the shared temp file; on any exception the
                    // callback gets null instead.
                    callback.onResult(tempFile.getAbsolutePath());
                } catch (Exception e) {
                    Logger.error("exception", e);
                    callback.onResult(null);
                } finally {
                    // Both streams are closed whether or not the copy succeeded.
                    IoUtils.closeQuietly(inputStream);
                    IoUtils.closeQuietly(fileOutputStream);
                }
            }
        });
    }

    @Nullable
    public static String saveBitmapToFile(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = getCacheImageFile();
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores quality here; the path is returned only when
            // compress reports success, and null otherwise.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.error("exception", e);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
        return null;
    }

    @Nullable
    public static byte[] readFileBytes(String filePath) {
        // A null or empty path gives null without touching the file system.
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            return DisplayUtils.readBytes(new FileInputStream(filePath));
        } catch (IOException e) {
            Logger.error("exception", e);
            return null;
        }
    }

    public static File getCacheImageFile() {
        // Uses a fixed name under the app's external cache directory, and mkdirs creates the
        // share_sdk folder so that callers can open a FileOutputStream on it.
        File file = new File(CallalinConfig.getContext().getExternalCacheDir(),
                "share_sdk/share_sdk_temp_image_file.png");
        file.getParentFile().mkdirs();
        return file;
    }

}
