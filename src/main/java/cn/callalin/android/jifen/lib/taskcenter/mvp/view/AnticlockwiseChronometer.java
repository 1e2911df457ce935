package cn.callalin.android.jifen.lib.taskcenter.mvp.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.jifen.taskcenter.mvp.contract.OnRefreshCallback;

import java.util.Locale;

/**
 * A clock that counts down from a number of seconds to zero, shown as hours, minutes and seconds,
 * and tells its listener when it reaches zero.
 */
public class AnticlockwiseChronometer extends AppCompatTextView {
    private CountDownTimer timer;
    private OnRefreshCallback onTimeCompleteListener;

    public AnticlockwiseChronometer(Context context) {
        super(context);
    }

    public AnticlockwiseChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeCompleteListener(OnRefreshCallback onTimeCompleteListener) {
        this.onTimeCompleteListener = onTimeCompleteListener;
    }

    /**
     * Starts counting down from the given seconds, replacing a countdown still running.
     */
    public void start(long seconds) {
        stop();
        show(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                show((millisUntilFinished + 999L) / 1000L);
            }

            @Override
            public void onFinish() {
                show(0);
                timer = null;
                if (onTimeCompleteListener != null) {
                    onTimeCompleteListener.onRefresh();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long seconds) {
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
