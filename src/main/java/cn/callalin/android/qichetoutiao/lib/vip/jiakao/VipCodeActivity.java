/*
 * Collects a name from the user, asks PrivilegeCodeApi to generate a privilege code for the
 * logged-in account, then shows and stores that code. A click on the get button is validated in
 * onClick, then passed to fetchCode. If no user is logged in, fetchCode closes this page and opens
 * VipNotLoginActivity; otherwise it runs a CodeRequestTask through ApiExecutor. The task's
 * callbacks reach the activity through static helpers that toggle the loading state, show an error
 * toast or call showCode. The code field is set by showCode and read by the look button, and
 * isDestroyed keeps late results from touching a closed page.
 */
package cn.callalin.android.qichetoutiao.lib.vip.jiakao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.common.DimensionUtils;
import app.vip.code.PrivilegeCodeApi;
import app.vip.code.VipCodeDialog;
import app.vip.code.VipCodeStore;
import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public class VipCodeActivity extends NoSaveStateBaseActivity implements View.OnClickListener {
    public EditText nameInput;
    public View getButton;
    public View inputLayout;
    public View lookButton;
    public View loadingView;
    public View tipsView;

    // 生成成功后保存起来，供查看保过码使用
    public String code;

    /**
     * Set to false in onCreate and to true in onDestroy; showCode and the runnable it posts both
     * check it, so a result that arrives after the page has closed neither changes views nor opens
     * a dialog.
     */
    public boolean isDestroyed;

    /**
     * Filled from the intent extras and forwarded unchanged, both to the code request and to
     * VipNotLoginActivity when login is missing; they stay null if the extras are absent.
     */
    public String carStyle = null;
    public String kemuStyle = null;

    /**
     * Starts from the application context in CallalinConfig rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag to start an activity from a
     * non-Activity context.
     */
    public static void start(String carStyle, String kemuStyle) {
        Intent intent = new Intent(CallalinConfig.getContext(), VipCodeActivity.class);
        intent.putExtra("car_style", carStyle);
        intent.putExtra("kemu_style", kemuStyle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "VIP保过码申请页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_vip_code);

        findViewById(R.id.back).setOnClickListener(this);

        if (getIntent() != null) {
            carStyle = getIntent().getStringExtra("car_style");
            kemuStyle = getIntent().getStringExtra("kemu_style");
        }

        nameInput = (EditText) findViewById(R.id.vip_input_txt);
        getButton = findViewById(R.id.vip_get);
        inputLayout = findViewById(R.id.input_layout);
        lookButton = findViewById(R.id.vip_look);
        loadingView = findViewById(R.id.vip_loading);
        // Initial state shows the name input and tips, with the look button and spinner hidden;
        // showCode later hides the input and reveals the look button.
        loadingView.setVisibility(View.GONE);
        lookButton.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        tipsView = findViewById(R.id.vip_tips);
        tipsView.setVisibility(View.VISIBLE);

        getButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);

        adjustImageHeights();

        isDestroyed = false;

        EventUtil.onEvent("获得验证码页面总PV");
        EventUtil.onEventWhenReady("获得验证码页面总UV");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Re-enables the get button and hides the spinner, in case a request was still running
        // when the page closed.
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
            return;
        }

        if (id == R.id.vip_get) {
            String name = nameInput.getText().toString();
            // Both rejection paths show a toast and count an invalid click, then return without
            // sending any request.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showToast("姓名不能为空哦~");
                EventUtil.onEvent("参与活动页面-速抢按钮无效点击总数");
                return;
            }

            if (!DimensionUtils.isValidName(name)) {
                ToastUtils.showToast("请输入真实姓名哦~");
                EventUtil.onEvent("参与活动页面-速抢按钮无效点击总数");
                return;
            }

            // The untrimmed text is what gets validated, but the trimmed name is what is sent to
            // the server.
            fetchCode(name.trim());
            EventUtil.onEvent("参与活动页面-速抢按钮点击总数");
            return;
        }

        if (id == R.id.vip_look) {
            // Reopens the dialog with the code saved by showCode, passing false where showCode
            // passes true.
            new VipCodeDialog().show(this, code, false);
            EventUtil.onEvent("获得验证码-查看验证码按钮点击总数");
            EventUtil.onEvent("VIP兑换码弹框-点击查看按钮");
            return;
        }
    }

    /**
     * Sets both images to a 640:276 aspect ratio from their layout widths. For example, a width of
     * 640 gives a height of 276, and a width of 100 gives 27600 / 640 = 43, because integer
     * division truncates. The work is posted to the UI thread, so it runs after the current task
     * has finished.
     */
    public final void adjustImageHeights() {
        final View image2 = findViewById(R.id.vip_image2);
        final View image3 = findViewById(R.id.vip_image3);
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a fixed pixel width is positive; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
                // fail this check, so those images keep their layout height.
                if (image2.getLayoutParams().width > 0) {
                    image2.getLayoutParams().height = image2.getLayoutParams().width * 276 / 640;
                }
                if (image3.getLayoutParams().width > 0) {
                    image3.getLayoutParams().height = image3.getLayoutParams().width * 276 / 640;
                }
            }
        });
    }

    /**
     * The user is looked up at click time. With no session, this page is closed first and then the
     * not-logged-in page is opened with the same styles; otherwise the user's auth token goes into
     * the request.
     */
    public final void fetchCode(String name) {
        AuthUser user = AccountManager.getInstance().getUser();
        if (user == null) {
            finish();
            VipNotLoginActivity.start(carStyle, kemuStyle);
            return;
        }
        String authToken = user.getAuthToken();
        CodeRequestTask requestTask = new CodeRequestTask(this, carStyle, kemuStyle, name, authToken);
        ApiExecutor.execute(requestTask);
    }

    /**
     * Static nested task that carries everything request() needs, so the request itself reads no
     * activity fields. Each callback hands get() to a static helper on VipCodeActivity.
     */
    public static class CodeRequestTask extends ActivityApiTask<VipCodeActivity, String> {
        public final String carStyle;
        public final String kemuStyle;
        public final String name;
        public final String authToken;

        public CodeRequestTask(VipCodeActivity activity, String carStyle, String kemuStyle, String name, String authToken) {
            super(activity);
            this.carStyle = carStyle;
            this.kemuStyle = kemuStyle;
            this.name = name;
            this.authToken = authToken;
        }

        @Override
        public void onApiSuccess(String code) {
            VipCodeActivity.displayCode(get(), code);
        }

        @Override
        public void onApiFailure(Exception e) {
            // The superclass handling runs first; the error toast is added after it.
            super.onApiFailure(e);
            VipCodeActivity.showErrorToast(get());
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            VipCodeActivity.hideLoading(get());
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            VipCodeActivity.showLoading(get());
        }

        @Override
        public String request() throws Exception {
            // Runs as the task's request; the returned string becomes the code passed to
            // onApiSuccess.
            return new PrivilegeCodeApi().generateCode(authToken, name, carStyle, kemuStyle);
        }
    }

    public static void displayCode(VipCodeActivity activity, String code) {
        activity.showCode(code);
    }

    /**
     * The success event is logged before the isDestroyed check, so it is counted even when the
     * page is already closed. An empty code is treated as a failure and shows the error toast
     * instead.
     */
    public final void showCode(final String code) {
        EventUtil.onEvent("参与活动页面-抢兑换码成功总数");
        if (isDestroyed) {
            return;
        }
        if (StringUtils.isEmpty(code)) {
            showErrorToast();
            return;
        }

        // Kept in this field for the look button, and also saved through VipCodeStore under the
        // current user's auth token if a user is still logged in.
        this.code = code;

        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            VipCodeStore.saveCode(user.getAuthToken(), code);
        }

        inputLayout.setVisibility(View.GONE);
        lookButton.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the tips' space in the layout, so the views below them
        // do not move.
        tipsView.setVisibility(View.INVISIBLE);

        View current = getCurrentFocus();
        if (current != null) {
            current.clearFocus();
        }

        // The dialog is posted to run later, so isDestroyed is checked again inside the runnable
        // before the dialog is shown.
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                EventUtil.onEvent("VIP兑换码弹框-点击速抢按钮");
                new VipCodeDialog().show(VipCodeActivity.this, code, true);
            }
        });

    }

    public static void showErrorToast(VipCodeActivity activity) {
        activity.showErrorToast();
    }

    public final void showErrorToast() {
        ToastUtils.showToast("保过码生成失败，请重试~");
    }

    public static void hideLoading(VipCodeActivity activity) {
        activity.hideLoading();
    }

    public final void hideLoading() {
        getButton.setEnabled(true);
        loadingView.setVisibility(View.GONE);
    }

    public static void showLoading(VipCodeActivity activity) {
        activity.showLoading();
    }

    /**
     * Hides the keyboard, shows the spinner and disables the get button, so a second request
     * cannot start while one is running; hideLoading undoes the last two steps.
     */
    public final void showLoading() {
        hideInput();
        loadingView.setVisibility(View.VISIBLE);
        getButton.setEnabled(false);
    }

    public final void hideInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(  
                Context.INPUT_METHOD_SERVICE);  
        // Uses the get button's window token to identify this activity's window to the input
        // method manager.
        manager.hideSoftInputFromWindow(getButton.getWindowToken(), 0);
    }

}
