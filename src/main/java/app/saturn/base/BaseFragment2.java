package app.saturn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A page of the community on the owners' page base: its views are set up in initView, then onReady
 * runs. loadData loads what the page shows; a tap on the failed state loads it again.
 * Pages that name a content layout and a title layout instead get the title above the content;
 * onViewCreated2, initData and refreshData are initView, onReady and loadData under their names.
 */
public abstract class BaseFragment2 extends app.client.main.saturn.owners.base.BaseFragment2 {

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        initView(root, savedInstanceState);
        onReady();
    }

    public void initView(View view, Bundle savedInstanceState) {
        onViewCreated2(view, savedInstanceState);
    }

    public void onReady() {
        initData();
    }

    public void loadData() {
        refreshData();
    }

    public void onViewCreated2(View view, Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void refreshData() {
    }

    @Override
    public int getLayoutId() {
        return getContentLayout();
    }

    public int getContentLayout() {
        return 0;
    }

    /**
     * A layout shown above the page's layout, or 0 for none.
     */
    public int getTitleLayout() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = super.onCreateView(inflater, container, savedInstanceState);
        if (getTitleLayout() == 0) {
            return page;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(inflater.inflate(getTitleLayout(), root, false));
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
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
