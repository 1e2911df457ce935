package app.debug.tools;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The query parameters of a protocol URL, read as text, numbers, flags or number lists, with a
 * fallback when a parameter is missing or isn't of that kind.
 */
public final class UriParams {

    private final Uri uri;

    private UriParams(Uri uri) {
        this.uri = uri;
    }

    /** The parameters of the URL, or null when it has no query to read. */
    public static UriParams parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return null;
        }
        return new UriParams(uri);
    }

    public String getQueryParameter(String name) {
        return uri.getQueryParameter(name);
    }

    public String getString(String name, String defaultValue) {
        String value = uri.getQueryParameter(name);
        return value == null ? defaultValue : value;
    }

    public long getLong(String name, long defaultValue) {
        String value = uri.getQueryParameter(name);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "true" or "1" is true, "false" or "0" false; anything else gives the default. */
    public boolean getBoolean(String name, boolean defaultValue) {
        String value = uri.getQueryParameter(name);
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    /** A comma-separated list of numbers; entries that aren't numbers are left out. */
    public List<Integer> getIntList(String name) {
        List<Integer> list = new ArrayList<>();
        String value = uri.getQueryParameter(name);
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String part : value.split(",")) {
            try {
                list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // not a number: left out
            }
        }
        return list;
    }
}
