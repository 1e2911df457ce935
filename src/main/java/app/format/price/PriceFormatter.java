/*
 * Rounds and formats prices: two-decimal half-up rounding, thousands grouping and amounts in units
 * of ten thousand.
 */
package app.format.price;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatter {

    public static double roundTwo(double value) {
        return BigDecimal.valueOf(value).
                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float roundTwoFloat(float number) {
        return BigDecimal.valueOf(number).
                setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatThousands(long number) {
        String sign = number < 0 ? "-" : "";
        String str = String.valueOf(number).substring(sign.length());
        // The digits left over after groups of three go first, so "1234567" gives size 1, then "1"
        // plus ",234,567"; with size 0 the leading comma is cut, so "123456" becomes "123,456".
        int size = str.length() % 3;
        if (size == 0) {
            str = str.replaceAll("(\\d{3})", ",$1").substring(1);
        } else {
            String before = str.substring(0, size);
            String after = str.substring(size);
            after = after.replaceAll("(\\d{3})", ",$1");
            str = before + after;
        }
        return sign + str;
    }

    /** The same for a whole-yuan price (the car records' Integer prices, from Kotlin). */
    public static String formatTenThousand(int price) {
        return formatTenThousand((double) price);
    }

    /**
     * Divides by 10000 and keeps up to two decimals, so 123456 gives "12.35"; zero returns "0"
     * directly.
     */
    public static String formatTenThousand(double price) {
        if (price == 0.0) {
            return "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(price / 10000.0);
    }

}
