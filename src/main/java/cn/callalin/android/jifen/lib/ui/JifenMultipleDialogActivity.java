/*
 * Shows a "double reward" popup for a serialized JifenEventResult, launched the same way as the
 * task-completion popup. The confirm button produces a JifenMultipleResult and hands it to
 * JifenNavigator.showMultipleResult. For non-real-time tasks that result is computed locally at a
 * 1.5 rate. For other tasks it is fetched from JifenMultipleEventApi on a background executor, and
 * the display step is posted through ToastUtils.post. Confirm does not close the popup itself; the
 * close icon, a root tap, or an activity result with request code 1000 does.
 */
package cn.callalin.android.jifen.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.utils.StatisticsSender;
import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.api.JifenMultipleEventApi;
import cn.callalin.android.jifen.lib.data.JifenEventResult;
import cn.callalin.android.jifen.lib.data.JifenMultipleResult;

/**
 * 翻倍弹窗
 */
public class JifenMultipleDialogActivity extends Activity implements View.OnTouchListener {

    public TextView titleView;
    public TextView scoreView;
    public TextView popMsgView;
    public TextView confirmView;
    public ImageView closeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__task_pop_window_2);
        bindData();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public static void start(Context context, JifenEventResult jifenEventResult) {
        Intent starter = new Intent(context, JifenMultipleDialogActivity.class);
        starter.putExtra("extra_jifen_event_result", jifenEventResult);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(starter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 closes the popup; results for any other code are ignored.
        if (requestCode == 1000) {
            finish();
        }
    }

    public final void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            final JifenEventResult eventResult = (JifenEventResult) intent.getSerializableExtra("extra_jifen_event_result");
            if (eventResult != null) {
                titleView = findViewById(R.id.title);
                titleView.setText(eventResult.getTitle());
                scoreView = findViewById(R.id.score);
                if (eventResult.isUnRealTimeTask()) {
                    scoreView.setText(eventResult.getUnRealTimeScoreString());
                } else {
                    scoreView.setText("获得" + eventResult.getScore() + "个金币");
                }
                popMsgView = findViewById(R.id.pop_msg);
                popMsgView.setText(eventResult.getPopupMsg());
                confirmView = findViewById(R.id.confirm);
                // Unlike the completion popup, this sets the button title unconditionally, so a
                // null or empty title replaces the layout's text.
                confirmView.setText(eventResult.getPopupBtnTitle());
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Non-real-time tasks skip the network entirely and build the doubled
                        // result from the local event data.
                        if (eventResult.isUnRealTimeTask()) {
                            JifenMultipleResult result = new JifenMultipleResult();
                            result.setUnRealTimeTask(true);
                            // The rate is fixed at 1.5, and the bonus is half the score truncated
                            // by the int cast. For example, a score of 15 becomes 15 + (int) 7.5 =
                            // 22.
                            result.setRate(1f + 0.5f);
                            result.setScore(eventResult.getScore() + (int) (eventResult.getScore() * 0.5));
                            result.setShareUrl(eventResult.getShareUrl());
                            JifenNavigator.showMultipleResult(JifenMultipleDialogActivity.this, result);
                            StatisticsSender.onEvent("jiaxiaozhijia", "立即翻倍-福利-领金币-任务弹窗");
                        } else {
                            // postMultipleEvent runs on the executor given to
                            // CallalinConfig.execute, keeping the request off the thread that
                            // handled the click.
                            CallalinConfig.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The event's name identifies the task to the API. Any
                                        // exception is only logged at debug level, so the user
                                        // sees nothing and the popup stays open.
                                        final JifenMultipleResult result = new JifenMultipleEventApi().postMultipleEvent(eventResult.getName());
                                        // This check runs on the worker thread before posting, so
                                        // a popup that is already closing when the response
                                        // arrives does not show the result.
                                        if (!isFinishing()) {
                                            ToastUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JifenNavigator.showMultipleResult(JifenMultipleDialogActivity.this, result);
                                                    StatisticsSender.onEvent("jiaxiaozhijia", "立即翻倍-福利-领金币-任务弹窗");
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        Log.d("Exception", e.toString());
                                    }
                                }
                            });
                        }

                    }
                });
                // Closing here is a plain finish, with no statistics event and no navigation.
                closeView = findViewById(R.id.pop_close);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.content)
            return true;
        return false;
    }
}
