package app.saturn.common.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * The owners' page base (layout by getLayoutId, a state page over it): its views are set up in
 * initViews, which hands them to onViewReady, then to initView and onReady. Key presses that the
 * hosting activity hands on come to onKeyDown. A page is counted in the stats under its class name.
 */
public abstract class BaseFragment extends app.saturn.base.BaseFragment2 {

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        onViewReady(root, savedInstanceState);
        super.initViews(root, savedInstanceState);
    }

    public void onViewReady(View view, Bundle savedInstanceState) {
    }

    /**
     * @return true when the page handled the key; the base handles none
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The key the hosting activity hands on; goes to onKeyDown.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }
}
