/*
 * Shared singleton dialog click listener whose onClick has an empty body, so neither argument is
 * read.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public static final SettingsClickListener INSTANCE = new SettingsClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
