/*
 * Builds an intent for opening settings, with the target chosen by platform version.
 */
package app.permission.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsIntentProvider implements IntentProvider {

    @NotNull
    public Context context;

    public SettingsIntentProvider(@NotNull Context context) {
        this.context = context;
    }

    @Override
    @Nullable
    public Intent getIntent() {
        Intent intent;
        // Below API 23 it asks the package manager for one fixed package's launch intent, which is
        // null when that package is not installed. From API 23 on it opens the system settings
        // screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        } else {
            intent = new Intent();
            // NEW_TASK allows the intent to be started from the held context even when that
            // context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        return intent;
    }

}
