/*
 * Base for the wallet screens: builds a shared page with a title bar and a content area, and gives
 * subclasses one blocking loading dialog. onCreate applies any cached theme, then fills the title
 * bar from the hooks getStatName, isTitleBarEnabled and isMenuVisible. It then inflates
 * getContentLayoutId into the fragment container and adds a hidden loading view to the window.
 * showLoadingDialog and dismissLoadingDialog share the loadingDialog field, so at most one dialog
 * is tracked at a time.
 */
package cn.callalin.android.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ad.viewutil.ViewUtils;
import app.wallet.WalletStore;
import app.wallet.ui.LoadingDialog2;

import cn.callalin.android.ui.framework.activity.BaseActivity;
import cn.callalin.android.wallet.R;

/**
 * 钱包模块的Base Activity
 */
public abstract class WalletBaseActivity extends BaseActivity {
    public FrameLayout contentContainer;
    public FrameLayout titleContainer;
    public View titleShadow;
    public View backButton;
    public TextView titleView;
    public View menuButton;
    public View loadingView;
    public LoadingDialog2 loadingDialog;

    /**
     * Compares views by identity. When the title bar is disabled, backButton and menuButton stay
     * null, so no click matches them.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                onBackPressed();
            } else if (v == menuButton) {
                onMenuClick();
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.ui_framework__activity_base_title;
    }

    public int getContentLayoutId() {
        // -1 means no content layout, and onCreate then leaves the container empty so setModel can
        // place a fragment there.
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setTheme affects only views inflated afterwards, so it must come before super.onCreate.
        if (WalletStore.cachedVersion != -1) {
            setTheme(WalletStore.cachedVersion);
        }

        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.core__status_bar_color));

        titleContainer = (FrameLayout) findViewById(R.id.ui_framework__base_title_container);
        titleShadow = findViewById(R.id.ui_framework__title_shadow);
        contentContainer = (FrameLayout) findViewById(R.id.ui_framework__fragment_container);

        titleShadow.setVisibility(View.GONE);
        // getStatName supplies the visible title text as well as the statistics name.
        if (isTitleBarEnabled()) {
            View titleBar = ViewUtils.inflate(this, R.layout.wallet__layout_topbar);
            titleContainer.addView(titleBar);

            backButton = findViewById(R.id.wallet__back);
            titleView = (TextView) findViewById(R.id.wallet__title);
            menuButton = findViewById(R.id.wallet__menu);

            titleView.setText(getStatName());
            backButton.setOnClickListener(clickListener);

            menuButton.setOnClickListener(clickListener);
            menuButton.setVisibility(isMenuVisible() ? View.VISIBLE : View.GONE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        if (getContentLayoutId() != -1) {
            View content = ViewUtils.inflate(this, getContentLayoutId());
            contentContainer.addView(content);
        }

        // The loading view is added to the decor view so it can cover the whole window, and it
        // starts out GONE.
        loadingView = ViewUtils.inflate(this, R.layout.ui__widget_alert_dialog_loading);
        loadingView.setVisibility(View.GONE);
        ((FrameLayout) getWindow().getDecorView()).addView(loadingView);
    }

    /**
     * Shows the fragment as the page's content, below the title bar.
     */
    public void setModel(Fragment fragment) {
        // Uses commitAllowingStateLoss, so calling this after state is saved does not throw, but
        // the change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ui_framework__fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    public boolean isMenuVisible() {
        return false;
    }

    public void onMenuClick() {
    }

    public void showLoading() {
        showLoadingDialog(null);
    }

    public void dismissLoadingDialog() {
        // Setting the field to null makes a second call do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog(String loadingMessage) {
        // Any dialog already showing is dismissed before it is replaced, so repeated calls never
        // leave an old dialog open with no reference to it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog2.newInstance(loadingMessage);
        // Not cancelable, so the user cannot dismiss it with Back while a request is running; only
        // dismissLoadingDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "LOADING");
    }
}
