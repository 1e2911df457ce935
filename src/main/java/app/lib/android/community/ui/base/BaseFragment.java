package app.lib.android.community.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * A community page: its layout comes from getLayoutId, its views are set up in onViewReady once
 * the layout is inflated. Key presses that the hosting activity hands on come to onKeyDown.
 */
public abstract class BaseFragment extends app.client.main.saturn.owners.base.BaseFragment2 {

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        onViewReady(root, savedInstanceState);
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
