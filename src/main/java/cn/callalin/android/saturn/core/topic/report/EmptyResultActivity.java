/*
 * A relay activity with no animations. On creation it reads a request code from the launching
 * intent and starts one of two screens for a result: the car-selection screen, or the activity
 * named by a class-name extra, with the launching intent's action, extras and data copied over.
 * When that screen returns with the same request code, the result code and returned data are sent
 * as a local broadcast, and this activity finishes. If the launch throws, a canceled result is
 * broadcast instead.
 */
package cn.callalin.android.saturn.core.topic.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.debug.tools.SaturnLog;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.select.car.library.AscSelectCarParam;

public class EmptyResultActivity extends CallalinActivity {
    /**
     * Read from the "__request_activity_request_code__" extra, defaulting to 0. It is the code the
     * target is started with, the filter in onActivityResult, and the value echoed in the result
     * broadcast.
     */
    public int requestCode;

    public final void startTargetActivity(String className) throws ClassNotFoundException {
        Intent intent;
        // Class.forName throws ClassNotFoundException for an unknown name, and onCreate catches
        // it. A null name gives an intent with no component, so resolving it depends only on the
        // action and data copied below.
        if (className != null) {
            intent = new Intent(this, Class.forName(className));
        } else {
            intent = new Intent();
        }
        intent.setAction(getIntent().getAction());
        intent.putExtras(getIntent());
        intent.setData(getIntent().getData());
        startActivityForResult(intent, requestCode);

        // Passing 0 for both animations suppresses the transition, so the relay step is not
        // visible.
        overridePendingTransition(0, 0);
    }

    public final void finishWithResult(int resultCode, Intent data) {
        Intent result = new Intent();
        // Results go out as a broadcast rather than through setResult, so listeners identify the
        // reply by this action plus the request-code and result-code extras.
        result.setAction("cn.callalin.android_result");
        result.putExtra("__request_code__", requestCode);
        result.putExtra("__result_code__", resultCode);
        if (data != null) {
            result.setData(data.getData());
            // Copies every extra from the returned intent alongside the two code extras.
            result.putExtras(data);
        }
        CallalinConfig.getLocalBroadcastManager().sendBroadcast(result);

        finish();

        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, and this activity stays open.
        if (requestCode == this.requestCode) {
            finishWithResult(resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestCode = getIntent().getIntExtra("__request_activity_request_code__", 0);
            Bundle extras = getIntent().getExtras();
            // The car-selection route is taken only when the target extra exists and equals that
            // exact string; otherwise the class-name extra decides.
            if (extras != null
                    && extras.containsKey("empty_result_activity_target")
                    && "target_select_car_activity".equals(extras.getString("empty_result_activity_target"))) {
                // 目标为选车页面
                startSelectCarActivity();
            } else {
                startTargetActivity(getIntent().getStringExtra("__request_activity_class__"));
            }
        } catch (Exception e) {
            SaturnLog.logException(e);
            // Reports RESULT_CANCELED with no data, so the waiting side still gets an answer when
            // the launch fails.
            finishWithResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    /**
     * 启动选车页面
     */
    public final void startSelectCarActivity() {
        AscSelectCarHelper.startForResult(this,
                (AscSelectCarParam) getIntent().getParcelableExtra("empty_result_activity_param"),
                requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatName() {
        return "中转页面";
    }
}
