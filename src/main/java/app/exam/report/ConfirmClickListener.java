/*
 * Shared singleton dialog click listener whose onClick body is empty, so the dialog and button
 * index passed in go unused.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * One stateless instance is enough, so callers reuse this field rather than constructing new
     * listeners.
     */
    public static final ConfirmClickListener INSTANCE = new ConfirmClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
