package lib.common.android.advert.internal.util;

/**
 * Reads numbers from the text parameters a page sends to the ad bridge; a missing or malformed
 * value gives the default.
 */
public final class ParamParser {

    private ParamParser() {
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
