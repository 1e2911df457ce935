/*
 * Shared singleton dialog click listener; onClick has an empty body and uses neither the dialog
 * nor the button index.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class ShareClickListener implements DialogInterface.OnClickListener {
    public static final ShareClickListener INSTANCE = new ShareClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
