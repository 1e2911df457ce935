/*
 * Hosts the report-publishing fragment. The static start method packs the params into extras and
 * launches this activity. onCreate then passes those same extras to the fragment as its arguments
 * and places the fragment in the report container. A back press is first offered to the fragment,
 * and a back key press also records an exit event.
 */
package cn.callalin.android.saturn.core.topic.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.select.flow.OwnerConfigManager;
import app.debug.tools.DimenUtils;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topic.report.fragment.PublishReportFragment;

/**
 * 用于发提车作业帖
 */
public class PublishReportActivity extends CallalinActivity {

    public static void start(Context context, PublishReportFragment.PublishReportParams params) {
        // When shouldBlock returns true for this feature, nothing is launched.
        if (DimenUtils.shouldBlock("提车作业")) {
            return;
        }
        Intent intent = new Intent(context, PublishReportActivity.class);
        intent.putExtras(PublishReportFragment.createArguments(params));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PublishReportFragment fragment;

    @Override
    public void onBackPressed() {
        // handleBack returns true when it consumed the press, for example by moving from step 1
        // back to step 0; only otherwise does the activity close.
        if (fragment == null || !fragment.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_report);
        // Passing the intent extras as arguments lets restoreParams find the params under the same
        // key that createArguments wrote.
        fragment = (PublishReportFragment) Fragment.instantiate(this, PublishReportFragment.class.getName(), getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.report, fragment)
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // This runs without consulting the fragment, so exit type 3 is recorded and
                // committed even when the back press only returns from step 1 to step 0.
                OwnerConfigManager.getInstance().getEventRecord().setExitType(3);
                OwnerConfigManager.getInstance().commit("发帖页");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getStatName() {
        return "提车作业帖发帖页";
    }

}
