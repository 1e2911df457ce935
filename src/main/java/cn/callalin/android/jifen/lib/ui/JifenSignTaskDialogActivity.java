/*
 * Sign-in task popup that animates a counter from 0 up to the score passed as "extra_score". A
 * Timer ticks every 20 ms on its own thread. Each tick posts a UI update through ToastUtils.post,
 * and once the counter passes the score, a posted runnable cancels the timer. The two buttons log
 * a statistics event, open the Jifen center or the mall, and then leave through onBackPressed,
 * which also stops the timer. Touches on the content view are consumed, so only taps outside it
 * reach the root's close handler.
 */
package cn.callalin.android.jifen.lib.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 签到任务弹窗
 */
public class JifenSignTaskDialogActivity extends CallalinActivity implements View.OnClickListener, View.OnTouchListener {

    public TextView scoreView;

    /**
     * The timer thread reads this value, but it is only incremented inside runnables posted
     * through ToastUtils.post.
     */
    public int counter = 0;

    public int score;

    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__task_sign_pop_window);
        initData();
        initView();
    }

    private void initData() {
        // If the extra is missing, the score defaults to 0, so the animation shows just "0" and
        // then stops.
        if (getIntent() != null)
            score = getIntent().getIntExtra("extra_score", 0);
    }

    private void initView() {
        scoreView = (TextView) findViewById(R.id.score);
        findViewById(R.id.content).setOnTouchListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.goto_jifen).setOnClickListener(this);
        findViewById(R.id.goto_mall).setOnClickListener(this);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread may queue several runnables before any of them run, so the
                // inner check stops values past the score from being displayed. For example, with
                // a score of 3 the view shows 0, 1, 2 and 3, then the counter reaches 4 and the
                // cancel branch runs, after roughly 80 ms.
                if (counter <= score) {
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (counter <= score) {
                                scoreView.setText(String.valueOf(counter));
                            }
                            counter++;
                        }
                    });
                } else {
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Nulling the field after cancelling makes a repeated cancel, here or
                            // in onBackPressed, a no-op.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    });
                }
            }
        }, 0, 20);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.root) {
            onBackPressed();
        } else if (viewId == R.id.goto_jifen) {
            // The log label comes from a string resource read through the application context that
            // CallalinConfig provides.
            JifenNavigator.onEvent(CallalinConfig.getContext().getString(R.string.jifen__log_sign_task));
            JifenNavigator.openJifenCenter(v.getContext());
            onBackPressed();
        } else if (viewId == R.id.goto_mall) {
            JifenNavigator.onEvent(CallalinConfig.getContext().getString(R.string.jifen__log_sign_mall));
            JifenNavigator.openMall(v.getContext());
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The timer is stopped before leaving so no further ticks post updates to a closing
        // screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // initView registers this listener on the content view. Returning true consumes the touch
        // there, so taps inside the popup never reach the root's click handler.
        if (v.getId() == R.id.content)
            return true;
        return false;
    }

    @Override
    public String getStatName() {
        return CallalinConfig.getContext().getString(R.string.jifen__sign_pop);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
