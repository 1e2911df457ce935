package app.answer.share;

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

import app.core.util.DisplayUtils;
import app.core.util.IoUtils;
import app.core.utils.Logger;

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
        // f must be a readable directory; listFiles returns null otherwise and the loop throws
        // NullPointerException. Excluded names apply only to files, at any depth, never to
        // directories.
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
        // Binary units with two decimals, e.g. 1536 gives "1.50K" and 1048576 gives "1.00M". The
        // "#" means no leading zero below 1, so 0 gives ".00B".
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

    public static void downloadFile(URL url, File outputFile) throws IOException {
        InputStream is = url.openStream();
        writeStreamToFile(is, outputFile);
    }

    /**
     * Closes both streams, including the caller's input stream. The output is overwritten, not
     * appended. The explicit close lets a failed flush surface as IOException. closeQuietly covers
     * the error path.
     */
    public static void writeStreamToFile(InputStream is, File outputFile) throws IOException {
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
     * Refuses an existing directory or a read-only file. mkdirs returns false when the parent
     * already exists, hence the isDirectory check before failing.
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
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        FileOutputStream fos = new FileOutputStream(file, append);
        return fos;
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        return copyStream(in, out, buf);
    }

    /**
     * Reuses buf for every read and returns the total bytes copied. Neither stream is closed here.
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
     * Null arguments are ignored. Any failure is only logged, never thrown, and destFile may be
     * left partly written.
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
}
