/*
 * A DialogFragment that reports itself as destroyed after onDestroy, or when its activity is gone
 * or finishing. WeakRefViewCallback checks this through Destroyable before handing out its target.
 */
package app.ui.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import corelib.api.callback.Destroyable;

/**
 * 父类DialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment implements Destroyable {
    public boolean destroyed;

    @Override
    public boolean isDestroyed() {
        return destroyed || getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate so an instance re-created by the framework starts undestroyed.
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
