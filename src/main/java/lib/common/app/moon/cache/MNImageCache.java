package lib.common.app.moon.cache;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The file cache of the pictures that promotion screens show: each picture is kept under the MD5
 * of its address in the app's cache folder, so the screens can show it from a file when they open.
 */
public class MNImageCache {

    private static final MNImageCache INSTANCE = new MNImageCache();

    public static MNImageCache getInstance() {
        return INSTANCE;
    }

    private File dir() {
        File dir = new File(CallalinConfig.getContext().getCacheDir(), "moon_images");
        dir.mkdirs();
        return dir;
    }

    /** Where the picture of the address is (or will be) kept; null for an empty address. */
    public String getCachePath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return new File(dir(), md5(url)).getAbsolutePath();
    }

    /** Fetches the picture into the cache in the background, unless it is there already. */
    public void download(final String url) {
        final String path = getCachePath(url);
        if (path == null || new File(path).exists()) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(path);
                File part = new File(path + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    part.renameTo(target);
                } catch (Exception e) {
                    part.delete();
                }
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
