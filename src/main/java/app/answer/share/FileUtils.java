/*
 * Static helpers for files: measuring and formatting folder sizes, copying streams into files,
 * unzipping gzip files, reading extensions, and saving bitmaps or image copies under the app's
 * pictures folder. Also turns files into content URIs, and picked URIs back into paths. Writes go
 * through openOutput, which creates missing parent folders, and copyStream, which moves data in
 * buffer-sized chunks. Low-level methods throw their failures, while higher-level ones such as
 * gunzipFile, writeStream, saveBitmap and saveImage log them and return null or false.
 */
package app.answer.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import app.debug.tools.DisplayUtils;
import app.user.helper.IoUtils;
import app.core.utils.Logger;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) throws Exception {
        return getFolderSizeExcluding(f, new ArrayList<String>());
    }

    /**
     * 取得文件夹大小，排除指定文件名的文件。
     * @return long 文件大小
     */
    public static long getFolderSizeExcluding(File f, List<String> exclude) throws Exception {
        // Sums file lengths recursively through sub-folders. The exclude list matches plain files
        // by name at any depth; a folder with an excluded name is still entered.
        long size = 0;
        File[] fileList = f.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isFile() && exclude.contains(fileList[i].getName()))
                continue;

            if (fileList[i].isDirectory()) {
                size += getFolderSizeExcluding(fileList[i],exclude);
            } else {
                size += fileList[i].length();
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(long size) {
        // Picks the largest unit below the value, stepping by 1024. For example, 1536 is under
        // 1048576, so it becomes 1536 / 1024 = 1.5, printed as 1.50K. The pattern always keeps two
        // decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Opens the URL's stream and hands it to writeStreamToFile, which closes it.
     */
    public static void downloadFile(URL url, File outputFile) throws IOException {
        InputStream is = url.openStream();
        writeStreamToFile(is, outputFile);
    }

    public static void writeStreamToFile(InputStream is, File outputFile) throws IOException {
        // The explicit close inside the try lets a failure while closing reach the caller. The
        // inner finally still closes the output when copy throws, and the outer one closes the
        // input even when openOutput throws.
        try {
            FileOutputStream fos = openOutput(outputFile, false);
            try {
                copy(is, fos);
                fos.close();
            } finally {
                IoUtils.closeQuietly(fos);
            }
        } finally {
            IoUtils.closeQuietly((Closeable) is);
        }
    }

    /**
     * An existing target must be a writable file, and a missing one gets its parent folders made
     * first. append chooses between adding to the end and overwriting.
     */
    public static FileOutputStream openOutput(File file, boolean append) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs returns false when the folder already exists, so isDirectory is checked
            // before treating false as a failure. A null parent, as with a bare file name, needs
            // no folder.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        FileOutputStream fos = new FileOutputStream(file, append);
        return fos;
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        // 8 KB buffer, allocated on each call.
        byte[] buf = new byte[8192];
        return copyStream(in, out, buf);
    }

    /**
     * Reads until end of stream, writing each chunk as it is read, and returns the total bytes
     * copied as a long so large totals don't overflow. Neither stream is closed here.
     */
    public static long copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
        long count = 0L;
        int read;
        while ((read = in.read(buf)) != -1) {
            out.write(buf, 0, read);
            count += read;
        }
        return count;
    }

    /**
     * Null arguments do nothing, and any error is logged rather than thrown. Both streams are
     * closed in the finally, the output first.
     */
    public static void gunzipFile(File zipFile, File destFile) {
        if (zipFile == null || destFile == null) {
            return;
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new GZIPInputStream(new FileInputStream(zipFile));
                out = new FileOutputStream(destFile);
                DisplayUtils.copy(in, out);
            } catch (Exception e) {
                Logger.logException("默认替换", e);
            } finally {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly((Closeable) in);
            }
        }
    }

    public static boolean exists(String path) {
        // Null and empty paths count as missing without touching the file system; folders count as
        // existing.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        // True only for an existing regular file, not a folder.
        return exists(path) && new File(path).isFile();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        return DisplayUtils.delete(file);
    }

    /** Size of the file in KB, 0 when there is no such file. */
    public static int getFileSize(String path) {
        if (!exists(path)) {
            return 0;
        }
        // Whole kilobytes, rounded down: a 1500-byte file gives 1.
        return (int) (new File(path).length() / 1024);
    }

    /** The extension of the path or URL, without the dot; empty when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        // The query is cut first so that a dot in it isn't used. For a/b.c/pic.jpg?v=1.2 the name
        // becomes pic.jpg and the result is jpg; a dot that appears only in a folder name gives an
        // empty result.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static byte[] readBytes(File file) throws IOException {
        return IoUtils.readBytes(file);
    }

    /** The file's text, or null when it can't be read. */
    public static String readText(File file) {
        try {
            // Decodes as UTF-8; any read failure gives null rather than an exception.
            return new String(readBytes(file), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes sure the folder exists, emptying it first when clean is true; false when it can't be made. */
    public static boolean ensureDir(String path, boolean clean) {
        File dir = new File(path);
        if (clean) {
            DisplayUtils.delete(dir);
        }
        // isDirectory is checked first because mkdirs reports false for a folder that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Writes the stream to the named file in the folder, and closes the stream; false when it fails. */
    public static boolean writeStream(InputStream in, String dir, String name) {
        ensureDir(dir, false);
        try {
            writeStreamToFile(in, new File(dir, name));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static File picturesDir(String folder) {
        Context context = CallalinConfig.getContext();
        // getExternalFilesDir returns null when shared storage isn't available, so the app's
        // internal files folder is used instead, under the same Pictures name.
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // A null or empty folder means the base itself; the folder is created on each call, and
        // one that already exists is left as it is.
        File dir = folder == null || folder.length() == 0 ? base : new File(base, folder);
        dir.mkdirs();
        return dir;
    }

    /** Saves the bitmap as PNG under the given name in the pictures folder; returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(picturesDir(null), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException("FileUtils", e);
            return null;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** Saves the bitmap in the pictures folder, in the given sub-folder; returns its path, or null. */
    public static String saveImage(Bitmap bitmap, String folder) {
        if (bitmap == null) {
            return null;
        }
        // Named by the current time in milliseconds, so repeated saves don't reuse one fixed name.
        File file = new File(picturesDir(folder), System.currentTimeMillis() + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException("FileUtils", e);
            return null;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static String saveImage(File imageFile, String folder) {
        // A null file gives null; otherwise it goes through the path-based copy.
        return imageFile == null ? null : saveImage(imageFile.getAbsolutePath(), folder);
    }

    /** Copies the image file to the pictures folder, in the given sub-folder; returns its path, or null. */
    public static String saveImage(String imagePath, String folder) {
        if (!isFileExists(imagePath)) {
            return null;
        }
        String extension = getExtension(imagePath);
        // Keeps the source's extension and falls back to .jpg when there is none, so /x/photo.webp
        // is saved as a millisecond-named .webp file.
        File file = new File(picturesDir(folder), System.currentTimeMillis() + (extension.length() > 0 ? "." + extension : ".jpg"));
        try {
            DisplayUtils.copy(new File(imagePath), file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException("FileUtils", e);
            return null;
        }
    }

    /** A content URI of the file, served by the application's FileProvider (authority: package + ".fileprovider"). */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Points the intent at the file with the given type, granting read (and write when asked) access. */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writable) {
        intent.setDataAndType(getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static void setDataAndType(Context context, Intent intent, String type, File file, boolean writable) {
        setIntentDataAndType(context, intent, type, file, writable);
    }

    /**
     * The file path behind a picked file's URI: the path of a file URI, the media store's path of a
     * content URI, or else a copy of its content in the cache folder. Null when it can't be read.
     */
    public static String getFilePath(Context context, Uri uri) throws cn.callalin.android.core.permission.exception.PermissionException {
        if (context == null || uri == null) {
            return null;
        }
        // File URIs already carry the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the _data column, which media store URIs fill with a file path.
        // The path is used only when it is non-null and readable.
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            // Permission denials become the app's PermissionException, so callers can tell them
            // apart from other failures. A provider that rejects the column throws
            // IllegalArgumentException, which is logged before falling back to a copy.
            throw new cn.callalin.android.core.permission.exception.PermissionException(e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.logException("FileUtils", e);
        }
        // getName drops anything before a slash in the last segment, and a URI with no segment
        // gives the name picked. The millisecond prefix keeps repeated picks from sharing a name.
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            writeStreamToFile(in, copy);
            return copy.getAbsolutePath();
        } catch (SecurityException e) {
            throw new cn.callalin.android.core.permission.exception.PermissionException(e.getMessage());
        } catch (IOException e) {
            Logger.logException("FileUtils", e);
            return null;
        }
    }
}
