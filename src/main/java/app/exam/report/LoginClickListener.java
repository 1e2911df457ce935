/*
 * Shared singleton dialog click listener; onClick declares no statements, so both of its arguments
 * are ignored.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class LoginClickListener implements DialogInterface.OnClickListener {
    public static final LoginClickListener INSTANCE = new LoginClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
