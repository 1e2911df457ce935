/*
 * Runs a Geetest graphical captcha check and reports the outcome to a ResultDispatcher registered
 * under ErrorAction.VERIFY_GEETEST's url. onCreate shows a progress dialog and calls
 * loadCheckInfo, which fetches check info, keeps its reqId and opens a GeetestDialog with the gt,
 * challenge and success values parsed from the content JSON. When the dialog reports a passed
 * check, submitVerify sends the challenge, validate and seccode together with reqId; on success it
 * notifies the dispatcher with true and sets resultNotified. Back, cancel, close, load failure and
 * submit failure all call finish(), and onDestroy then reports false unless resultNotified was
 * set.
 */
package cn.callalin.android.core.api.verify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.api.verify.GeetestCaptchaApi;
import app.api.verify.ResultDispatcher;
import app.lib.android.core.api.verify.dialog.GeetestDialog;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.api.verify.geetest.GeetestCheckInfo;
import cn.callalin.android.framework.core.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 提供极验证图形验证码。
 */
public class GeetestVerifyActivity extends Activity {
    /**
     * One API object serves both the captcha refresh and the answer validation.
     */
    public GeetestCaptchaApi geetestApi = new GeetestCaptchaApi();
    public View backView;
    /**
     * Request id from the last loaded check info; submitVerify sends it with the answer, so a load
     * must have succeeded before any submit.
     */
    public String reqId;
    /**
     * Shared by the load and submit steps; in this class only the dialog's onLoaded callback
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Set only after a successful submit has notified the dispatcher, so onDestroy does not send a
     * second, false result.
     */
    private boolean resultNotified;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core__api_verify_activity_geetest);

        backView = findViewById(R.id.back);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes; onDestroy turns that into a failure report.
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);

        // Loading starts at once, so the progress dialog shows before any captcha appears.
        loadCheckInfo();
    }

    /**
     * Reports failure to the registered handler when the activity is destroyed without a
     * successful result, including after back, cancel, load failure or submit failure.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The handler is looked up at destroy time, so whatever is registered under the url at
        // that moment receives the result.
        ResultDispatcher verifyHandler = getVerifyHandler();
        if (verifyHandler != null && !resultNotified) {
            verifyHandler.notifyResult(false, null);
        }
    }

    public final void loadCheckInfo() {
        progressDialog.setMessage("正在加载验证码");
        progressDialog.show();

        ApiExecutor.execute(new ApiCallback<GeetestCheckInfo>() {
            @Override
            public void onApiSuccess(GeetestCheckInfo checkInfo) {
                GeetestVerifyActivity.this.reqId = checkInfo.getReqId();
                // The content is itself a JSON string whose gt, challenge and success keys become
                // the three dialog arguments.
                JSONObject checkInfoContent = JSON.parseObject(checkInfo.getContent());
                showVerifyDialog(checkInfoContent.getString("gt"),
                        checkInfoContent.getString("challenge"),
                        checkInfoContent.getBoolean("success"));
            }

            @Override
            public void onApiFailure(Exception exception) {
                // The exception message is shown as it is, then the activity closes, which
                // onDestroy reports as a failure.
                Toast.makeText(GeetestVerifyActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public GeetestCheckInfo request() throws Exception {
                return geetestApi.refreshCaptcha();
            }

            @Override
            public void onApiFinished() {
            }

            @Override
            public void onApiStarted() {
            }
        });
    }

    public final void submitVerify(final String geetestChallenge, final String geetestValidate, final String geetestSeccode) {
        progressDialog.setMessage("正在验证");
        progressDialog.show();

        ApiExecutor.execute(new ApiCallback<Void>() {
            @Override
            public void onApiSuccess(Void data) {
                // The dispatcher is notified before the flag is set and before finish(), so
                // onDestroy sees the flag and stays silent.
                ResultDispatcher verifyHandler = getVerifyHandler();
                if (verifyHandler != null) {
                    verifyHandler.notifyResult(true, null);
                }
                resultNotified = true;
                finish();
            }

            @Override
            public void onApiFailure(Exception exception) {
                // No message is shown here; the failure result comes from onDestroy.
                finish();
            }

            @Override
            public Void request() throws Exception {
                geetestApi.validateCaptcha(reqId, geetestChallenge, geetestValidate, geetestSeccode);
                return null;
            }

            @Override
            public void onApiFinished() {
            }

            @Override
            public void onApiStarted() {
            }
        });
    }

    public final void showVerifyDialog(String gt, String challenge, boolean isSuccess) {
        GeetestDialog dialog = new GeetestDialog(this, "请完成下方的验证任务", gt, challenge, isSuccess);

        //设置回调监听
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(GeetestVerifyActivity.this, "取消验证", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        dialog.setListener(new GeetestDialog.GeetestDialogListener() {
            @Override
            public void onLoaded(Boolean sucess) {
                // Whatever the flag says, the captcha view has finished loading, so the progress
                // dialog from loadCheckInfo is closed.
                progressDialog.dismiss();
            }

            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    // The result is a JSON string whose geetest_challenge, geetest_validate and
                    // geetest_seccode keys become the submit arguments.
                    JSONObject paramJson = JSON.parseObject(result);
                    submitVerify(paramJson.getString("geetest_challenge"),
                            paramJson.getString("geetest_validate"),
                            paramJson.getString("geetest_seccode"));
                } else {
                    // A failed attempt only shows a toast; the activity stays open.
                    Toast.makeText(GeetestVerifyActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed() {
                Toast.makeText(GeetestVerifyActivity.this, "加载验证码失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onClose() {
                // Closing the dialog ends the activity, which is reported as a failure on destroy.
                finish();
            }
        });
    }

    /**
     * 开始
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GeetestVerifyActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取{@link ResultDispatcher}。
     */
    public final ResultDispatcher getVerifyHandler() {
        // Yields null when nothing is registered under the url or the handler is not a
        // ResultDispatcher; callers then skip notification.
        UrlRouter.UriHandler uriHandler = UrlRouterHolder.getHandler(ErrorAction.VERIFY_GEETEST.url);
        if (uriHandler instanceof ResultDispatcher) {
            return (ResultDispatcher) uriHandler;
        }
        return null;
    }

}
