package cn.callalin.android.saturn.core.topic.report.presenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.saturn.search.listener.ListenerDispatcher;
import app.saturn.search.listener.TopicListener;
import app.saturn.support.ListenerRegistry;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

/**
 * The title bar of the car purchase report's two steps. Step 0 (the facts): back on the left,
 * "下一步" on the right. Step 1 (the experience): "上一步" on the left, "发表" on the right. The right
 * button is enabled while the form is valid, as {@link ValidityEvent.Changed} reports it.
 */
public class ReportTitleBarPresenter {

    public enum ClickType {
        BACK, NEXT, FORWARD, SUBMIT
    }

    public interface OnTitleBarClickListener {
        void onTitleBarClick(ClickType clickType);
    }

    /**
     * The form's validity, sent to the registered title bars.
     */
    public static class ValidityEvent {
        public interface Listener extends TopicListener {
            void onValidityChanged(boolean valid);
        }

        public static class Changed implements ListenerDispatcher<Listener> {
            public final boolean valid;

            public Changed(boolean valid) {
                this.valid = valid;
            }

            @Override
            public ListenerType getType() {
                return ListenerType.REPORT_VALIDITY;
            }

            @Override
            public void dispatch(@NonNull Listener listener) {
                listener.onValidityChanged(valid);
            }
        }
    }

    public final NavigationBarLayout navigationBar;
    public final OnTitleBarClickListener listener;
    public final TextView leftView;
    public final TextView rightView;
    public int step = -1;
    public boolean valid;
    /**
     * Registered with the listener registry, which holds it weakly; this field keeps it alive as
     * long as the title bar.
     */
    public final ValidityEvent.Listener validityListener = new ValidityEvent.Listener() {
        @Override
        public ListenerType getType() {
            return ListenerType.REPORT_VALIDITY;
        }

        @Override
        public void onValidityChanged(boolean valid) {
            ReportTitleBarPresenter.this.valid = valid;
            updateRight();
        }
    };

    public ReportTitleBarPresenter(NavigationBarLayout navigationBar, OnTitleBarClickListener listener) {
        this.navigationBar = navigationBar;
        this.listener = listener;
        navigationBar.getLeftPanel().removeAllViews();
        navigationBar.getRightPanel().removeAllViews();
        navigationBar.setTitle("提车作业");
        leftView = navigationBar.setDefaultText(navigationBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportTitleBarPresenter.this.listener.onTitleBarClick(step == 1 ? ClickType.FORWARD : ClickType.BACK);
            }
        });
        rightView = navigationBar.setDefaultText(navigationBar.getRightPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportTitleBarPresenter.this.listener.onTitleBarClick(step == 1 ? ClickType.SUBMIT : ClickType.NEXT);
            }
        });
        ListenerRegistry.getInstance().register(validityListener);
    }

    /**
     * Shows the buttons of the step; animate fades the bar's buttons in.
     */
    public void updateStep(int step, boolean animate) {
        this.step = step;
        leftView.setText(step == 1 ? "上一步" : "取消");
        rightView.setText(step == 1 ? "发表" : "下一步");
        updateRight();
        if (animate) {
            leftView.setAlpha(0f);
            rightView.setAlpha(0f);
            leftView.animate().alpha(1f).setDuration(200).start();
            rightView.animate().alpha(1f).setDuration(200).start();
        }
    }

    private void updateRight() {
        rightView.setEnabled(valid || step == 1);
        rightView.setTextColor(rightView.isEnabled() ? 0xFF1DACF9 : 0xFFBBBBBB);
    }

    public void release() {
        leftView.setOnClickListener(null);
        rightView.setOnClickListener(null);
    }
}
