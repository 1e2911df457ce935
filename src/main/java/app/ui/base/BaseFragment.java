/*
 * Gives fragments the same Destroyable check as BaseDialogFragment. The check is true after
 * onDestroy, with no activity, or while the activity is finishing.
 */
package app.ui.base;

import android.os.Bundle;

import corelib.api.callback.Destroyable;

/**
 * 父类Fragment
 */
public abstract class BaseFragment extends app.activity.BaseFragment implements Destroyable {
    public boolean destroyed;

    @Override
    public boolean isDestroyed() {
        return destroyed || getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
