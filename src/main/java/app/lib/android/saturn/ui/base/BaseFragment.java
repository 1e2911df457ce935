package app.lib.android.saturn.ui.base;

/**
 * The community's page base as the owners' publish pages know it: the layout from getLayoutId,
 * views set up in initView, the page's stat name. All of it is the saturn page base.
 */
public abstract class BaseFragment extends app.saturn.base.BaseFragment2 {

    /**
     * A key the hosting activity hands on first; true when the page handled it. The base handles
     * none.
     */
    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }
}
