package shared.modules.car.lib.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops every typed character that is not of an allowed kind: Chinese characters, Latin letters,
 * digits, each allowed by its flag.
 */
public class InputCharFilter implements InputFilter {

    private final boolean allowChinese;
    private final boolean allowLetters;
    private final boolean allowDigits;

    public InputCharFilter(boolean allowChinese, boolean allowLetters, boolean allowDigits) {
        this.allowChinese = allowChinese;
        this.allowLetters = allowLetters;
        this.allowDigits = allowDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((allowChinese && c >= '\u4E00' && c <= '\u9FA5')
                    || (allowLetters && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
                    || (allowDigits && c >= '0' && c <= '9')) {
                kept.append(c);
            }
        }
        // null keeps the source as it is.
        return kept.length() == end - start ? null : kept;
    }
}
