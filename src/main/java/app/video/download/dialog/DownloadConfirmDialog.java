package app.video.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The dialog that asks before a video download starts or stops; its content comes from
 * DialogBuilderHelper.
 */
public class DownloadConfirmDialog extends Dialog {
    public DownloadConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Shows the view as the dialog's content; nothing is shown for a finishing activity. */
    public void bindContent(Activity activity, View content) {
        setOwnerActivity(activity);
        setContentView(content);
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity == null || !activity.isFinishing()) {
            super.show();
        }
    }
}
