package app.widget.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Long snackbars on a view, made for the caller to add an action and show.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static Snackbar make(View view, CharSequence text) {
        return Snackbar.make(view, text, Snackbar.LENGTH_LONG);
    }

    public static Snackbar make(View view, int textResId) {
        return Snackbar.make(view, textResId, Snackbar.LENGTH_LONG);
    }
}
