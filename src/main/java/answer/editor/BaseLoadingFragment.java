/*
 * Fragment base that creates one LoadingDialog2 for its host activity on first use, then reuses it
 * to show a message or to hide it. Both calls do nothing when the fragment has no activity or the
 * activity is finishing or destroyed.
 */
package answer.editor;

import android.app.Activity;

import app.html.LoadingDialog2;
import app.ui.page.BaseFragment;

import org.jetbrains.annotations.Nullable;

/**
 * 自带 LoadingDialog，可直接调用 showLoading 显示加载框及 dismissLoading 隐藏加载框的 Fragment
 */
public abstract class BaseLoadingFragment extends BaseFragment {

    /**
     * Null until the first show call; after that the same dialog is reused for every later show
     * and dismiss.
     */
    @Nullable
    public LoadingDialog2 loadingDialog;

    /**
     * Shows the dialog with cancelling turned off.
     */
    public final void showLoading(@Nullable String title) {
        showDialog(title, false);
    }

    public final void showDialog(@Nullable String title, boolean cancellable) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(activity);
        }
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancellable);
        }
        if (loadingDialog != null) {
            loadingDialog.showMessage(title);
        }
    }

    public final void dismissLoading() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
