/*
 * Applies the wallet's primary, pressed and disabled colors to views. These colors are static
 * fields read from resources when the class is first loaded, so CallalinConfig must already hold a
 * context by then. applyTint may replace the pressed color once, and that change stays for all
 * later calls.
 */
package app.wallet.account;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.TintableBackgroundView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.wallet.R;

public class WalletColors {
    public static int primaryColor = CallalinConfig.getContext().getResources().getColor(R.color.wallet__primary_color);
    public static int primaryColorPressed = CallalinConfig.getContext().getResources().getColor(R.color.wallet__primary_color_pressed);
    public static int disableColor = CallalinConfig.getContext().getResources().getColor(R.color.wallet__disable);

    public static void applyTint(View... views) {
        // When the pressed color equals the primary one, pressing would show no change, so a
        // darker primary is stored in the static field instead.
        if (primaryColorPressed == primaryColor) {
            primaryColorPressed = darken(primaryColor);
        }

        // A view can match several branches. For example, a tintable TextView gets both the
        // background tint and tinted compound drawables.
        for (View view : views) {
            if (view instanceof TintableBackgroundView) {
                ((TintableBackgroundView) view).setSupportBackgroundTintList(
                        createTintStateList(primaryColor, primaryColorPressed, disableColor)
                );
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(primaryColor);
            }
            if (view instanceof TextView) {
                for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                    // Empty compound drawable slots are null and are skipped.
                    if (drawable != null) {
                        drawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    }

    /**
     * Halves each color channel with a right shift and keeps alpha, so 0xFF4080C0 becomes
     * 0xFF204060.
     */
    public static int darken(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        r = r >> 1; // 除以2
        r = r > 255 ? 255 : r;

        g = g >> 1; // 除以2
        g = g > 255 ? 255 : g;

        b = b >> 1; // 除以2
        b = b > 255 ? 255 : b;

        return Color.argb(a, r, g, b);
    }

    public static ColorStateList createTintStateList(int primaryColor, int primaryColorPressed, int disableColor) {
        int[] colors = {primaryColorPressed, primaryColor, disableColor};
        int[][] states = new int[3][];
        // ColorStateList uses the first state set that matches, so pressed-and-enabled must come
        // before plain enabled. A disabled view matches only the last entry.
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[]{-android.R.attr.state_enabled};
        return new ColorStateList(states, colors);
    }
}
