package app.core.utils;

/**
 * Parses numbers from text, giving a default (0 unless one is passed) when the text is no number.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    private static String clean(Object text) {
        return text == null ? null : text.toString().trim();
    }

    public static int parseInt(Object text, int defaultValue) {
        String s = clean(text);
        if (s == null || s.length() == 0) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(Object text) {
        return parseInt(text, 0);
    }

    public static int parseIntOrDefault(Object text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toIntOrDefault(Object text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static Integer parseIntOrNull(Object text) {
        String s = clean(text);
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long parseLong(Object text, long defaultValue) {
        String s = clean(text);
        if (s == null || s.length() == 0) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(Object text) {
        return parseLong(text, 0L);
    }

    public static long parseLongOrDefault(Object text, long defaultValue) {
        return parseLong(text, defaultValue);
    }

    public static long toLongOrDefault(Object text, long defaultValue) {
        return parseLong(text, defaultValue);
    }

    public static Long parseLongOrNull(Object text) {
        String s = clean(text);
        try {
            return s == null ? null : Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static float parseFloat(Object text) {
        String s = clean(text);
        if (s == null || s.length() == 0) {
            return 0f;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double parseDouble(Object text, double defaultValue) {
        String s = clean(text);
        if (s == null || s.length() == 0) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(Object text) {
        return parseDouble(text, 0d);
    }
}
