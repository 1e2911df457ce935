package app.debug.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.DisplayMetrics;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 描述：显示相关工具类
 *
 */
public class DisplayUtils {

    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日HH:mm", Locale.getDefault());
    private static final SimpleDateFormat chineseYearDateFormat = new SimpleDateFormat(
            "yyyy年", Locale.getDefault());
    private static final SimpleDateFormat chineseMonthDateFormat = new SimpleDateFormat(
            "MM月", Locale.getDefault());
    private static final SimpleDateFormat chineseDayDateFormat = new SimpleDateFormat(
            "dd日", Locale.getDefault());

    /**
     * Uses the application context's resources, not any particular Activity window.
     */
    public static DisplayMetrics getDisplayMetrics2() {
        Resources resources = CallalinConfig.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics;
    }

    /**
     * Pixel width from DisplayMetrics, which follows the current orientation.
     */
    public static int getScreenWidth() {
        return getDisplayMetrics2().widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics2();
    }

    /** Closes the resource, ignoring null and any failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing more to do with a resource that fails to close
        }
    }

    /** Closes the object when it is a resource that can be closed; anything else is left alone. */
    public static void closeQuietly(Object object) {
        if (object instanceof Closeable) {
            closeQuietly((Closeable) object);
        }
    }

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    public static void closeDatabase(SQLiteDatabase database) {
        closeQuietly(database);
    }

    /** Copies the stream to the end; neither stream is closed. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        return copy(in, out);
    }

    /** Copies the file, creating the target's folder when it is missing. */
    public static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        copy(from, to);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    public static String readText(File file) throws IOException {
        return new String(readBytes(new FileInputStream(file)), "UTF-8");
    }

    public static String readText(String path) throws IOException {
        return readText(new File(path));
    }

    public static String readFile(File file) throws IOException {
        return readText(file);
    }

    /** Writes the text to the file in UTF-8, replacing what the file held. */
    public static void writeFile(String text, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text == null ? new byte[0] : text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** The folder where the application keeps files that the user sees, external when there is one. */
    public static File getStorageDir() {
        File dir = CallalinConfig.getContext().getExternalFilesDir(null);
        return dir != null ? dir : CallalinConfig.getContext().getFilesDir();
    }

    /** The folder of the given path under the storage folder, created when missing. */
    public static File createDir(String path) {
        File dir = new File(getStorageDir(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file of the given name in the application's cache folder. */
    public static File getFile(String name) {
        return new File(CallalinConfig.getContext().getCacheDir(), name);
    }

    public static InputStream openAsset(Context context, String path) throws IOException {
        Context ctx = context != null ? context : CallalinConfig.getContext();
        return ctx.getAssets().open(path);
    }

    /**
     * The asset's text (UTF-8), or null when it can't be read: its callers skip an empty script
     * and read it where no checked exception may pass.
     */
    public static String readAssetText(String path) {
        try {
            return new String(readBytes(openAsset(null, path)), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String encodeFileToBase64(String path, int flags) throws IOException {
        return Base64.encodeToString(readBytes(new FileInputStream(path)), flags);
    }

    /**
     * Downloads the URL into the file. When a hash is given, the file's MD5 must match it, else
     * the file is deleted and an IOException thrown.
     */
    public static void downloadFile(String url, File file, String hash) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            InputStream in = new DigestInputStream(connection.getInputStream(), digest);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (hash != null && hash.length() > 0 && !hash.equalsIgnoreCase(toHex(digest.digest()))) {
                delete(file);
                throw new IOException("MD5 mismatch for " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Extracts the zip file into the folder; entries that would leave the folder are refused. */
    public static void unzip(File zipFile, File destDir) throws IOException {
        String root = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(zip, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) CallalinConfig.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
