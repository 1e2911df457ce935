package app.lib.android.core.fragment;

import app.activity.BaseFragment;

/**
 * The common base of the framework's page fragments: a platform fragment, named for statistics
 * and handing its lifecycle to its interceptor.
 */
public abstract class CommonFragment extends BaseFragment {
}
