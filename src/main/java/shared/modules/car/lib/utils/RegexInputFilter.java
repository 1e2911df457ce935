package shared.modules.car.lib.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when the whole text after it matches the pattern.
 */
public class RegexInputFilter implements InputFilter {

    private final String regex;

    public RegexInputFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches(regex) ? null : (end > start ? dest.subSequence(dstart, dend) : "");
    }
}
