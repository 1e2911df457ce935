/*
 * DialogFragment whose dismiss always uses dismissAllowingStateLoss. Its show falls back to a
 * transaction committed with commitAllowingStateLoss when the normal show throws.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.jetbrains.annotations.Nullable;

/**
 *  不会调用 {@link DialogFragment#dismiss()} 而导致崩溃。
 */
public class SafeDialogFragment extends DialogFragment {

    /** Passed on as it is; declared nullable, the form subclasses override it in. */
    @Override
    public void onCancel(@Nullable DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(@Nullable DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(@Nullable FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            // With a null manager the exception is swallowed and nothing is shown.
            if (manager != null) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                // The fallback adds the fragment under the caller's tag and commits even after the
                // manager's state has been saved.
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
