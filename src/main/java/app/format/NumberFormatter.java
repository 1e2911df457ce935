package app.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers and names of the car screens as text.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /**
     * The value rounded half up to at most the given decimals, trailing zeros dropped.
     */
    public static String format(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static boolean matches(String text, String regex) {
        return text != null && text.matches(regex);
    }

    /**
     * The width of the text in half-width places: a Chinese character counts two.
     */
    public static int getDisplayLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0xff ? 2 : 1;
        }
        return length;
    }
}
