package app.jifen.web;

import android.content.SharedPreferences;

/**
 * Writes a SharedPreferences editor's changes in the background.
 */
public final class EditorApplier {
    private EditorApplier() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
