/*
 * Shared singleton dialog click listener; its onClick has an empty body and ignores both the
 * dialog and the button index.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
