package app.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.base.lib.saturn.owners.util.KeyboardUtil;

/**
 * The soft keyboard of the search pages: shown for the search box, and taken away again when the result
 * list scrolls while it is up.
 */
public final class ScrollLoader {

    private static boolean keyboardShown;

    private ScrollLoader() {
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            keyboardShown = manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) || keyboardShown;
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        KeyboardUtil.hideKeyboard(view);
        keyboardShown = false;
    }

    /** Whether the keyboard shown through showKeyboard is still up. */
    public static boolean isEnabled() {
        return keyboardShown;
    }

    /** A scrolled list takes the keyboard away. */
    public static void load(View listView) {
        hideKeyboard(listView);
    }
}
