package app.core.utils;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's raw resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The raw resource as UTF-8 text; null when it can't be read. */
    public static String readRaw(int rawId) {
        Context context = CallalinConfig.getContext();
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
