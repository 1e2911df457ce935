/*
 * Shared singleton dialog click listener whose onClick has an empty body, leaving the dialog and
 * button index unused.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    public static final ExitClickListener INSTANCE = new ExitClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
