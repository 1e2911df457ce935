package app.webcache.asteroid;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.net.request.model.RequestConfig;
import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;
import java.io.IOException;

/**
 * Where the files of web applets ("asteroid" pages, served from hosts under
 * .asteroid.resource.example) are kept on this device, and how their URLs map onto them.
 */
public final class AsteroidUrlHelper {
    public static final String HOST_SUFFIX = ".asteroid.resource.example";
    /** The applet protocol version this client speaks, as sent to the applet server. */
    public static final int APPLET_VERSION = 3;

    private AsteroidUrlHelper() {
    }

    public static boolean isAsteroidUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.endsWith(HOST_SUFFIX);
    }

    /**
     * The local file URL of an applet resource that has been extracted, or null.
     */
    public static String resolveUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getPath() == null) {
            return null;
        }
        File dir = getExtractDir(uri.getHost());
        File file = new File(dir, uri.getPath());
        try {
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.exists() ? Uri.fromFile(file).toString() : null;
    }

    /** The folder an applet's package is extracted into. */
    public static File getExtractDir(String mark) {
        return new File(CallalinConfig.getContext().getFilesDir(), "asteroid/" + mark);
    }

    /** The file that exists while an applet's package is being fetched. */
    public static File getMarkerFile(String mark) {
        return new File(CallalinConfig.getContext().getCacheDir(), "asteroid_" + mark + ".lock");
    }

    /** The cached copy of an image that an applet shows. */
    public static File getImageFile(String url) {
        if (url == null) {
            return null;
        }
        return new File(new File(CallalinConfig.getContext().getCacheDir(), "asteroid_image"),
                Integer.toHexString(url.hashCode()));
    }

    /** The cache of single files fetched for an applet host. */
    public static File getAppletCacheDir(String host) {
        return new File(CallalinConfig.getContext().getCacheDir(), "asteroid_file/" + host);
    }

    /** The cache of the archive fetched for an applet host. */
    public static File getAppletArchiveCacheDir(String host) {
        return new File(CallalinConfig.getContext().getCacheDir(), "asteroid_archive/" + host);
    }

    public static String getMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    /** The user agent of applet pages: the system's, marked with the applet version. */
    public static String getUserAgent() {
        return System.getProperty("http.agent") + " Asteroid/" + APPLET_VERSION;
    }

    /** Timeouts for fetching applet files: 10 seconds each. */
    public static RequestConfig getHttpConfig() {
        return new RequestConfig(10000, 10000, 10000);
    }
}
