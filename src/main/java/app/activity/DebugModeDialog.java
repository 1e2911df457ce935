/*
 * Hooks into an activity's lifecycle. Each creation asks UpdateChecker for a silent update check.
 * In debug mode it also shows a one-button alert saying that debug mode differs only in showing
 * exception details, and that it must be disabled before release.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.update.UpdateChecker;

import cn.callalin.android.core.config.CallalinConfig;

public class DebugModeDialog extends ActivityInterceptor {

    public DebugModeDialog(Activity activity, StatEvent statEvent) {
        super(activity, statEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateChecker.getInstance().checkUpdateSilently();
        // A null savedInstanceState means a fresh creation, so the alert is not shown again when
        // the activity is recreated from saved state.
        if (savedInstanceState == null && CallalinConfig.isDebug()) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("当前处于调试模式下，调试模式下除了抛异常会把异常信息显示出来之外，其他和普通模式没有区别。\n产品发布时记得禁用调试模式！！")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
