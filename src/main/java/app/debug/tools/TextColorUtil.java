package app.debug.tools;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Colours a user's name with the colour the server gives (such as "#FF6600"), falling back to a
 * colour resource when none is given or it can't be read.
 */
public final class TextColorUtil {

    private TextColorUtil() {
    }

    public static void setTextColorSafe(TextView textView, int defaultColorRes, String color) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(color)) {
            try {
                textView.setTextColor(Color.parseColor(color));
                return;
            } catch (IllegalArgumentException e) {
                SaturnLog.logException(e);
            }
        }
        textView.setTextColor(textView.getResources().getColor(defaultColorRes));
    }
}
