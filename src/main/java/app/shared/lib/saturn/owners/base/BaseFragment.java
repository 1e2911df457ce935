package app.shared.lib.saturn.owners.base;

import android.os.Bundle;
import android.view.View;

import app.ui.card.fragment.BaseRootFragment;

/**
 * A fragment of the owners' pages: inflates getLayoutResId and hands the view to onInflated, then
 * to onViewInflated, once the activity is there; findView finds the layout's views.
 */
public abstract class BaseFragment extends BaseRootFragment {

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        onInflated(contentView, savedInstanceState);
        onViewInflated(contentView, savedInstanceState);
    }

    public void onInflated(View contentView, Bundle savedInstanceState) {
    }

    public void onViewInflated(View view, Bundle savedInstanceState) {
    }
}
