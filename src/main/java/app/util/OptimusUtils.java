/*
 * Static logging helpers under the "optimus" tag, plus a detection-page URL builder.
 */
package app.util;

import android.util.Log;

public class OptimusUtils {
    public static void logDebug(String message) {
        Log.d("optimus", message);
    }

    public static void logError(String message, Throwable error) {
        Log.e("optimus", message, error);
    }

    /**
     * The car id fills the id query value as-is and the section number fills the fragment. For
     * example, id abc and section 3 end the URL with "id=abc#section3".
     */
    public static String buildDetectUrl(String carId, int section) {
        return String.format("https://portal.carvendor.example/esc/?view=detect&id=%s#section%d", carId, section);
    }
}
