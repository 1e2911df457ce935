/*
 * Click listener base that passes a click to onThrottledClick only when more than 500 ms have
 * passed since the last passed click; a dropped click does not move that mark.
 */
package app.clue.dialog;

import android.view.View;

import java.util.Calendar;

/**
 * @Description 距上次响应不足 500ms 的点击被忽略
 */
abstract public class ThrottledClickListener implements View.OnClickListener {

    public long lastClickTime = 0L;
    private static final long DURATION = 500;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > DURATION) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
