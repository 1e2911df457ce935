/*
 * Progress dialog that tints its spinner with the feedback post colour resource once the dialog's
 * layout has been created.
 */
package feedback.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.callalin.android.feedback.lib.R;

public class PostProgressDialog extends ProgressDialog {
    public PostProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
        int color = getContext().getResources().getColor(R.color.feedback_post_progress_dialog_color);
        // The lookup runs after super.onCreate because the progress view only exists from then on.
        // The null check covers layouts that have no view with that id.
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
