/*
 * Shows a task-completion popup built from a serialized JifenEventResult carried in the launching
 * Intent. start packs the result under "extra_jifen_event_result", and bindData, called from
 * onCreate after the layout is inflated, reads it back and fills the title, score, message and
 * button views. The confirm button logs an event, sends the user either to the mall or to the
 * result's popup action URL, and then closes the popup. The close icon and a tap on the root view
 * also close it, and both the launch flag and finish suppress transition animations.
 */
package cn.callalin.android.jifen.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.jifen.web.JifenNavigator;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.data.JifenEventResult;

/**
 * 任务完成弹窗
 */
public class JifenDialogActivity extends Activity implements View.OnTouchListener {
    public TextView titleView;
    public TextView scoreView;
    public TextView popMsgView;
    public TextView confirmView;
    public ImageView closeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__task_pop_window);
        bindData();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations pairs with FLAG_ACTIVITY_NO_ANIMATION in start, so the
        // popup appears and disappears with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * The extra key here must match the one bindData reads. A context that is not an Activity has
     * no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK before it can start the activity
     * from there.
     */
    public static void start(Context context, JifenEventResult jifenEventResult) {
        Intent starter = new Intent(context, JifenDialogActivity.class);
        starter.putExtra("extra_jifen_event_result", jifenEventResult);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(starter);
    }

    public final void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, none of the view fields are assigned and they stay null;
            // only the root tap-to-close is wired.
            final JifenEventResult eventResult = (JifenEventResult) intent.getSerializableExtra("extra_jifen_event_result");
            if (eventResult != null) {
                titleView = (TextView) findViewById(R.id.title);
                titleView.setText(eventResult.getTitle());
                scoreView = (TextView) findViewById(R.id.score);
                // Non-real-time tasks show a preformatted string from the result. Otherwise the
                // raw score is wrapped, so a score of 20 gives "获得20个金币".
                if (eventResult.isUnRealTimeTask()) {
                    scoreView.setText(eventResult.getUnRealTimeScoreString());
                } else {
                    scoreView.setText("获得" + eventResult.getScore() + "个金币");
                }
                popMsgView = (TextView) findViewById(R.id.pop_msg);
                popMsgView.setText(eventResult.getPopupMsg());
                confirmView = (TextView) findViewById(R.id.confirm);
                String popupBtnTitle = eventResult.getPopupBtnTitle();
                // A null or empty title leaves the button text from the layout in place.
                if (!TextUtils.isEmpty(popupBtnTitle)) {
                    confirmView.setText(popupBtnTitle);
                }
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JifenNavigator.onEvent("任务完成弹窗-点击兑换礼品");
                        String popupActionUrl = eventResult.getPopupActionUrl();
                        // With no action URL the mall is the fallback destination; in both
                        // branches the popup finishes afterwards.
                        if (TextUtils.isEmpty(popupActionUrl)) {
                            JifenNavigator.openMall(JifenDialogActivity.this);
                        } else {
                            UrlRouterHolder.open(popupActionUrl);
                        }
                        finish();
                    }
                });
                closeView = (ImageView) findViewById(R.id.pop_close);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        // This is set even when no result was bound, so a tap on the root view always dismisses
        // the popup.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for the view with id content, which consumes its touch events; touches
        // on any other view fall through.
        if (v.getId() == R.id.content)
            return true;
        return false;
    }
}
