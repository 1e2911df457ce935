/*
 * Shared singleton dialog click listener; its onClick does nothing with the dialog or the button
 * index it receives.
 */
package app.exam.report;

import android.content.DialogInterface;

public final class ReviewClickListener implements DialogInterface.OnClickListener {
    public static final ReviewClickListener INSTANCE = new ReviewClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
