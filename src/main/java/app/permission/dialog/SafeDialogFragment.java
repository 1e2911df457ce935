package app.permission.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.jetbrains.annotations.Nullable;

/**
 *  不会调用 {@link DialogFragment#dismiss()} 而导致崩溃。
 */
public class SafeDialogFragment extends DialogFragment {
    @Override
    public void dismiss() {
        // Dismissing after the host state is saved would throw. Allowing state loss avoids that.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(@Nullable FragmentManager manager, @Nullable String tag) {
        // If the normal show throws, the fragment is added with state loss allowed. With a null
        // manager nothing is shown.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            if (manager != null) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
