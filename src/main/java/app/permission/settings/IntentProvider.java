/*
 * Supplies an Intent to launch, or null when none is available.
 */
package app.permission.settings;

import android.content.Intent;

import org.jetbrains.annotations.Nullable;

public interface IntentProvider {

    @Nullable
    Intent getIntent();
}
