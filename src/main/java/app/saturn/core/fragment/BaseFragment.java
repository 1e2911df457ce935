package app.saturn.core.fragment;

import android.view.KeyEvent;

/**
 * The owners' page base (layout by getLayoutId, views set up in initViews, a state page over it)
 * under the name the rich editor's pages use, with the key hook their host hands key presses to:
 * true when the page used the key. A page is counted in the stats under its class name.
 */
public abstract class BaseFragment extends app.client.main.saturn.owners.base.BaseFragment2 {

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String getStatName() {
        return getClass().getName();
    }
}
