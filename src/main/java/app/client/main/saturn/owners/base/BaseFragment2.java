package app.client.main.saturn.owners.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.activity.StatEvent;

import cn.callalin.android.saturn.core.ui.LoadingDialog;

import java.util.Map;

/**
 * A page of the owners' screens: its layout (getLayoutId) with a state page over it that tells
 * the page is loading, empty or failed. A tap on the empty or failed state reloads the page.
 */
public abstract class BaseFragment2 extends Fragment implements StatEvent {
    public View contentView;
    public TextView stateView;
    public LoadingDialog loadingDialog;
    public boolean destroyed;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentView = inflater.inflate(getLayoutId(), root, false);
        root.addView(contentView);
        stateView = new TextView(inflater.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.DKGRAY);
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setVisibility(View.GONE);
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(contentView, savedInstanceState);
    }

    /**
     * Sets up the page's views; onInflated is the same hook under the name other pages use.
     */
    public void initViews(View root, Bundle savedInstanceState) {
        onInflated(root, savedInstanceState);
    }

    public void onInflated(View view, Bundle savedInstanceState) {
    }

    /**
     * The page is shown while it is resumed and not hidden; onPageShown and onPageHidden tell each change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onPageShown();
        }
    }

    @Override
    public void onPause() {
        if (!isHidden()) {
            onPageHidden();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            if (hidden) {
                onPageHidden();
            } else {
                onPageShown();
            }
        }
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * True once the page is destroyed or no longer attached, so that late answers are dropped.
     */
    public boolean isDestroyed() {
        return destroyed || !isAdded();
    }

    public boolean isPageAlive() {
        return !isDestroyed();
    }

    /**
     * Unchecked cast to the caller's view type; null before the layout is inflated.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /**
     * Loads the page again; the pages that load something override it.
     */
    public void reload() {
    }

    public void onRefresh() {
        reload();
    }

    public void showLoading() {
        showState("加载中…", false);
    }

    /**
     * A loading dialog over the page with the message; mask dims the page behind it. hideLoading
     * closes it.
     */
    public void showLoadingDialog(String message, boolean cancelable, boolean mask) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        if (loadingDialog.getWindow() != null) {
            if (mask) {
                loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        loadingDialog.showLoading(message);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    public void showLoadingPage() {
        showState("加载中…", false);
    }

    public void showContentPage() {
        hideLoading();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyPage() {
        showState("暂无数据", true);
    }

    public void showErrorPage() {
        showState("加载失败，点击重试", true);
    }

    public void showNetworkErrorPage() {
        showState("网络不可用，点击重试", true);
    }

    public final void showState(CharSequence text, boolean retry) {
        if (stateView == null) {
            return;
        }
        stateView.setText(text);
        stateView.setVisibility(View.VISIBLE);
        stateView.setOnClickListener(retry ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        } : null);
        stateView.setClickable(retry);
    }

    @Override
    public String getStatName() {
        return getClass().getName();
    }

    @Override
    public Map<String, Object> getProperties() {
        return null;
    }
}
