package app.core.utils;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** A raw resource's text, as UTF-8; null when it can't be read. */
    public static String readRaw(int resId) {
        try (InputStream in = CallalinConfig.getContext().getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
