/*
 * A dialog fragment base that reads its arguments Bundle once in onCreate and hands it to
 * initArguments. show silently does nothing when the FragmentManager is null, destroyed, or has
 * already saved its state.
 */
package app.core.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ui.base.BaseDialogFragment;

/**
 * 需要处理从 arguments 初始化的 BaseDialogFragment；
 */
public abstract class BaseArgsDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing or empty Bundle skips initArguments entirely, so subclasses must keep their
        // defaults for that case.
        if (args != null && args.size() > 0) {
            initArguments(args);
        }
    }

    public abstract void initArguments(Bundle args);

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing a fragment after state is saved throws IllegalStateException, so the dialog
        // is skipped instead. Any other exception from show is printed and swallowed.
        if (manager == null || manager.isDestroyed() || manager.isStateSaved()) {
            return;
        }

        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
