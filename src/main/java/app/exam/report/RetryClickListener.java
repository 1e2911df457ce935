/*
 * Shared singleton dialog click listener whose onClick body is empty, ignoring the dialog and
 * which-button arguments.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public static final RetryClickListener INSTANCE = new RetryClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
