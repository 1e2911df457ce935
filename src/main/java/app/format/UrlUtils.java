package app.format;

import android.net.Uri;

/**
 * Reads the parameters of a query ("city=110000&series=12") or of a URL's query.
 */
public class UrlUtils {

    /**
     * The named parameter's value, null when the query lacks it.
     */
    public static String getParam(String query, String name) {
        if (query == null || name == null) {
            return null;
        }
        Uri uri = Uri.parse(query.contains("?") ? query : "query://?" + query);
        return uri.getQueryParameter(name);
    }
}
