package app.saturn.common.fragment;

/**
 * The owners' page base (layout by getLayoutId, views set up in initViews, a state page over it)
 * under the name the income record lists use; a page is counted in the stats under its class name.
 */
public abstract class BaseFragment extends app.client.main.saturn.owners.base.BaseFragment2 {

    @Override
    public String getStatName() {
        return getClass().getName();
    }
}
