/*
 * Progress dialog that tints its indeterminate spinner with the share module's progress colour
 * once onCreate has built the stock layout.
 */
package share.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.callalin.android.framework.core.R;

public class ShareProgressDialog extends ProgressDialog {

    public ShareProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stock progress view exists only after super.onCreate, and it is null-checked in case
        // the layout lacks it. SRC_ATOP keeps the drawable's shape and replaces its colour.
        ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
        int color = getContext().getResources().getColor(R.color.share_manager__progress_bar_color);
        if (progressBar != null) {
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
