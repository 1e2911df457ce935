package app.saturn.base;

import android.os.Bundle;
import android.view.View;

/**
 * A page of the community on the owners' page base: its views are set up in initView, then onReady
 * runs. loadData loads what the page shows; a tap on the failed state loads it again.
 */
public abstract class BaseFragment2 extends app.client.main.saturn.owners.base.BaseFragment2 {

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        initView(root, savedInstanceState);
        onReady();
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void onReady() {
    }

    public void loadData() {
    }

    @Override
    public void reload() {
        loadData();
    }

    public void showContent() {
        showContentPage();
    }

    public void showLoadError() {
        showErrorPage();
    }

    @Override
    public String getStatName() {
        return getClass().getName();
    }
}
