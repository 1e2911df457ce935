/*
 * Base dialog fragment that copes with having no dialog and drops show calls the fragment manager
 * cannot accept, instead of letting them fail.
 */
package app.fragment.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.activity.StatEvent;

import java.util.Map;

public abstract class BaseDialogFragment extends DialogFragment implements StatEvent {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showing as a dialog is switched off before super runs, so the superclass
        // treats the fragment as an embedded view.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        // Committing after state is saved throws IllegalStateException, so the show is dropped.
        if (manager.isDestroyed() || manager.isStateSaved()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null, meaning no extra properties; subclasses can override it.
     */
    @Override
    public Map<String, Object> getProperties() {
        return null;
    }
}
