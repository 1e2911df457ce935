/*
 * Checks API responses and, when a failed one carries error code 30000, turns it into a captcha
 * popup on the current activity. The popup data is parsed from that same response as a
 * PopupCaptchaResponse, and the parsing and dialog work are handed to ToastUtils.runOnUiThread
 * instead of running inside intercept.
 */
package account.verify.interceptor;

import android.app.Activity;

import app.account.ui.PopupCaptchaCallback;
import account.dialog.CaptchaDialog3;
import app.core.utils.Logger;
import app.core.util.ToastUtils;

import app.net.request.handler.ResponseInterceptor;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.request.CallalinRequest;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 30000错误状态码处理
 * <p>
 * 拦截验证错误信息，派发弹窗验证指令
 */
public class CaptchaErrorInterceptor implements ResponseInterceptor {
    @Override
    public void intercept(final ApiResponse response, CallalinRequest request) throws Exception {
        if (!response.isSuccess()) {
            // Successful responses and failures with any other code pass through untouched.
            if (response.getErrorCode() == 30000) {
                // The activity is captured here, on the calling thread, so the popup targets
                // whichever activity was current when the response arrived; with none, nothing is
                // shown.
                final Activity activity = CallalinConfig.getCurrentActivity();
                if (activity != null) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PopupCaptchaResponse data =
                                        response.getData(PopupCaptchaResponse.class);
                                // An activity implementing PopupCaptchaCallback handles the popup
                                // itself. Otherwise a CallalinActivity gets CaptchaDialog3, and any
                                // other activity gets nothing.
                                if (activity instanceof PopupCaptchaCallback) {
                                    ((PopupCaptchaCallback) activity).onCaptchaPopup(data);
                                } else if (activity instanceof CallalinActivity) {
                                    CaptchaDialog3.show(((CallalinActivity) activity).getSupportFragmentManager(), data);
                                }
                            } catch (Exception e) {
                                // Parsing or popup errors are only logged and not rethrown.
                                Logger.error("Exception", e);
                            }
                        }
                    });
                }
            }
        }
    }
}
