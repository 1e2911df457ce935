/*
 * Dialog fragment whose dismiss always allows state loss and whose show falls back to its own
 * transaction when the normal show throws.
 */
package answer.editor;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SafeDialogFragment extends AppCompatDialogFragment {

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(@NotNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // The fallback adds this fragment under the same tag, committed allowing state loss.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }
}
