package app.shared.lib.saturn.owners.base;

import android.os.Bundle;
import android.view.View;

import app.debug.tools.CoverTipsHelper;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.core.utils.SaturnTipsType;

/**
 * A page of the owners' community over one layout: onViewInflated gets the inflated layout, and the
 * page can cover it with a loading tip or with the empty tip when loading failed.
 */
public abstract class BaseFragment2 extends BaseRootFragment {
    public boolean destroyed;

    @Override
    public void onViewCreated2(View contentView, Bundle savedInstanceState) {
        onViewInflated(contentView, savedInstanceState);
    }

    public void onViewInflated(View view, Bundle savedInstanceState) {
    }

    public void showLoading() {
        if (rootView != null) {
            CoverTipsHelper.hide(rootView, SaturnTipsType.EMPTY);
            CoverTipsHelper.showTips(rootView, SaturnTipsType.LOADING);
        }
    }

    public void hideLoading() {
        if (rootView != null) {
            CoverTipsHelper.hide(rootView, SaturnTipsType.LOADING, SaturnTipsType.EMPTY);
        }
    }

    public void showError() {
        if (rootView != null) {
            CoverTipsHelper.hide(rootView, SaturnTipsType.LOADING);
            CoverTipsHelper.showTips(rootView, SaturnTipsType.EMPTY);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
