/*
 * Shows a full-screen cover over the current activity that closes when its touch area is tapped.
 * show checks its conditions before building the dialog. setStyle runs before show, so the
 * no-title, full-screen style is in place when the dialog is created.
 */
package saturn.medal.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.debug.tools.DimenUtils;
import app.manager.SaturnManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;

public class TopicWidgetDialog extends DialogFragment {

    /**
     * Shown only when config flag `p` is set, `AccountManager.getInstance().getUser()` is non-null and the
     * activity is not finishing. Any failed check returns silently.
     */
    public static void show() {
        if (!SaturnManager.getInstance().getConfig().p) {
            return;
        }

        if (AccountManager.getInstance().getUser() == null) {
            return;
        }

        Activity activity = CallalinConfig.getCurrentActivity();
        if (DimenUtils.isActivityFinishing(activity)) {
            return;
        }


        TopicWidgetDialog dialog = new TopicWidgetDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Saturn__full_screen_dialog);
        // Uses the activity's platform fragment manager, which matches the android.app
        // DialogFragment base.
        dialog.show(activity.getFragmentManager(), "Widget");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saturn__zone_topic_widget_cover, container, false);
        // Only taps on the touch view dismiss the cover from here.
        view.findViewById(R.id.touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
