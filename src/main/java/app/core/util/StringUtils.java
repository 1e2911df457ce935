package app.core.util;

import java.text.Normalizer;
import java.util.Collection;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * String checks and string resources of the application.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True when the text is null or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static String getString(int resId) {
        return CallalinConfig.getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return CallalinConfig.getContext().getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** Drops accents and lower-cases the text, so that spellings compare alike. */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase();
    }

    /** True when the text holds at least one CJK ideograph. */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Latin letters of the text, lower-cased; characters without a Latin transliteration
     * (Chinese ones among them) are kept as they are.
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        android.icu.text.Transliterator transliterator =
                android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        return transliterator.transliterate(text).replace(" ", "");
    }

}
