/*
 * Base fragment that lays a full-screen, focusable, transparent popup holding a progress view and
 * a retry text over its screen. onViewCreated builds the popup and wires its clicks. showContent
 * shows the progress state, showLoading2 the retry state, and hideLoading2 dismisses the popup,
 * each run through ToastUtils.postDelayed with a delay of 500. Tapping the popup's root dismisses
 * it, and tapping the retry text calls the subclass's onRetry. The three show and hide calls use
 * popupWindow, progressView and retryView, so they must come after onViewCreated.
 */
package app.jifen.history.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.core.util.ToastUtils;

import app.activity.BaseFragment;

import cn.callalin.android.jifen.lib.R;

public abstract class LoadingDialogFragment extends BaseFragment {
    public PopupWindow popupWindow;
    public View progressView;
    public View retryView;
    public View anchorView;

    public void showLoading2() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                // The delayed run may happen after the fragment has left its activity, so the
                // popup is only shown when it isn't already showing, an anchor has been set and
                // the fragment is still attached.
                if (!popupWindow.isShowing() && anchorView != null && getActivity() != null) {
                    popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
            }
        }, 500);
    }

    public void hideLoading2() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 500);
    }

    public void showContent() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.GONE);
                if (!popupWindow.isShowing() && anchorView != null && getActivity() != null) {
                    popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // popupWindow stays null if the view was never created, hence the null check. Dismissing
        // here keeps the window from outliving the fragment.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.loading_pop_window, null);
        View root = pop.findViewById(R.id.root);
        progressView = pop.findViewById(R.id.progress_loading_view);
        retryView = pop.findViewById(R.id.retry_text);
        popupWindow = new PopupWindow(pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // The background has alpha 00, so it is fully transparent and the screen below stays
        // visible.
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#00ffffff"));
        popupWindow.setBackgroundDrawable(cd);
        // A tap anywhere on the popup's root only dismisses it. Retry taps are handled separately
        // below.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });

    }

    /**
     * Runs on each tap of the retry text. The popup stays as it is unless the subclass changes it.
     */
    public abstract void onRetry();
}
