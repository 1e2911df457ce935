package cn.callalin.android.video.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.video.playback.PlaybackControl;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.video.R;

/**
 * The bar over a video ad: the ad's label, the seconds left (a click skips to the content through
 * the callback's release) and the full-screen button (the callback's isActive toggles it).
 */
public class AdControlView extends LinearLayout {
    public final TextView labelView;
    public final TextView countdownView;
    public final ImageView fullScreenView;
    public PlaybackControl callback;

    public AdControlView(Context context) {
        this(context, null);
    }

    public AdControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        countdownView = new TextView(context);
        countdownView.setTextColor(Color.WHITE);
        fullScreenView = new ImageView(context);
        addView(labelView);
        addView(countdownView);
        addView(fullScreenView);
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.release();
                }
            }
        });
        fullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    setAdFullScreenIcon(callback.isActive());
                }
            }
        });
        setAdFullScreenIcon(false);
    }

    public void setLable(String label) {
        labelView.setText(label);
    }

    public void setCallback(PlaybackControl callback) {
        this.callback = callback;
    }

    /** Shows the whole seconds left, counted up so 0.5 s left still reads 1. */
    public void updateProgress(long duration, long progress, boolean showCountdown) {
        if (!showCountdown) {
            countdownView.setVisibility(GONE);
            return;
        }
        long left = Math.max(0, (duration - progress + 999) / 1000);
        countdownView.setVisibility(VISIBLE);
        countdownView.setText(left + "秒 跳过");
    }

    /** A click on the ad's picture counts as a click on the ad. */
    public void onVideoClick() {
        if (getTag() instanceof AdItemHandler) {
            ((AdItemHandler) getTag()).fireClickStatistic();
        }
    }

    public void setAdFullScreenIcon(boolean fullScreen) {
        fullScreenView.setBackgroundResource(fullScreen ? R.drawable.libvideo__mc_exit_fullscreen_selector
                : R.drawable.libvideo__mc_fullscreen_selector);
    }
}
