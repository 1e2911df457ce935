package app.lib.android.saturn.ui.base;

/**
 * The community's page base as the owners' publish pages know it: the layout from getLayoutId,
 * views set up in initView, the page's stat name. All of it is the saturn page base.
 */
public abstract class BaseFragment extends app.saturn.base.BaseFragment2 {
}
