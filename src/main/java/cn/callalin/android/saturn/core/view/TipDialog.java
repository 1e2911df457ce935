package cn.callalin.android.saturn.core.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * A short tip over the bottom of the current page, with an action mark; tapping it runs the action
 * and the tip goes away by itself after a few seconds.
 */
public class TipDialog {
    public static final long SHOW_MILLIS = 3000L;

    public static void show(final String text, final String action, final View.OnClickListener listener) {
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                final ViewGroup content = activity.findViewById(android.R.id.content);
                final TextView tip = new TextView(activity);
                tip.setText(action == null ? text : text + "  " + action);
                tip.setTextColor(0xFFFFFFFF);
                tip.setBackgroundColor(0xCC000000);
                int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
                tip.setPadding(padding, padding, padding, padding);
                tip.setGravity(Gravity.CENTER);
                tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.removeView(tip);
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                content.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                tip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(tip);
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
