/*
 * Base for account API tasks bound to an AccountBaseActivity: it shows a loading message while
 * running and toasts the error text on failure.
 */
package account.verify.task;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.activity.AccountBaseActivity;
import app.sdk.android.core.net.callback.ActivityApiTask;

public abstract class AccountActivityTask<A extends AccountBaseActivity, T> extends ActivityApiTask<A, T> {

    public String actionName;

    public AccountActivityTask(A activity, String actionName) {
        super(activity);
        this.actionName = actionName;
    }

    @Override
    public void onApiFailure(Exception e) {
        String message = e.getMessage();
        if (StringUtils.isEmpty(message)) {
            // Used when the exception has no message, so the toast is never blank.
            message = "网络连接失败";
        }
        ToastUtils.showToast(message);
    }

    @Override
    public void onApiFinished() {
        if (StringUtils.isEmpty(actionName)) {
            return;
        }
        get().hideLoading();
    }

    @Override
    public void onApiStarted() {
        // An empty actionName turns off both showing and hiding the loading view, so changing the
        // field while a task runs can leave the view shown; with actionName 验证身份 the text reads
        // 正在验证身份...
        if (StringUtils.isEmpty(actionName)) {
            return;
        }
        get().showLoading("正在" + actionName + "...");
    }
}
