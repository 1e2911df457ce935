/*
 * Real-name verification form where the user enters a name and an 18-character ID number. Once the
 * input passes local checks, a VerifyDialog is shown, and the RealNameAuthTask runs only after
 * that dialog reports success. Launch extras decide whether the user may leave without certifying
 * (noBack), which page the "other way" link opens, and which action name the task receives on
 * success.
 */
package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import app.account.ui.ValidationNavigator;
import app.account.thirdlogin.AppIdProvider;
import app.account.thirdlogin.ExerciseResultItem;
import app.account.dialog.VerifyDialog;
import account.verify.model.AuthPair;
import account.verify.task.RealNameAuthTask;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.ToastUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.framework.core.R;

@ContentView(resName = "account__activity_auth_real_name")
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class AuthRealNameActivity extends AccountBaseActivity {
    @ViewById(resName = "real_name_et")
    public EditText realNameEt;
    @ViewById(resName = "id_card_number")
    public EditText iDCardNumber;
    @ViewById(resName = "title_bar_center")
    public TextView titleView;
    @ViewById(resName = "title_bar_left")
    public View btnBack;
    @ViewById(resName = "ignore")
    public View notCertified;
    @ViewById(resName = "other_way")
    public View otherWay;

    // These three fields come from the launch extras in onCreate, with defaults of false, false
    // and null.
    public boolean modifyData;
    public boolean noBack;
    public String successActionName;

    // With noBack set, both back and the "ignore" button do nothing, so the screen stays until
    // verification finishes it.
    public final void exitWithoutCertify() {
        if (noBack) {
            return;
        }
        AppIdProvider.onEvent("实名认证-暂不认证");
        finish();
    }

    // Checks run in this order and stop at the first failure: name empty, name format, ID empty,
    // ID length. For example, a valid name with a 17-character ID reaches only the length message.
    // The name and ID go into the AuthPair as session id and token.
    public final void submitCertification() {
        final String realName = realNameEt.getText().toString();
        final String idCard = iDCardNumber.getText().toString();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show("请输入真实姓名!");
            return;
        }
        if (!ExerciseResultItem.isValidName(realName)) {
            ToastUtils.show("请输入正确的姓名!");
            return;
        }
        if (StringUtils.isEmpty(idCard)) {
            ToastUtils.show("请输入证件号码!");
            return;
        }
        // Only the length is checked here, so any 18 characters pass to the dialog.
        if (idCard.length() != 18) {
            ToastUtils.show("请输入合法的证件号码!");
            return;
        }

        AuthPair authPair = new AuthPair();
        authPair.setSessionId(realName);
        authPair.setToken(idCard);
        VerifyDialog.show(getSupportFragmentManager(), authPair, new VerifyDialog.VerifyCallback() {
            @Override
            public void onVerified() {
                ApiExecutor.execute(new RealNameAuthTask(AuthRealNameActivity.this, realName, idCard, successActionName));
            }
        });
    }

    public boolean isModifyData() {
        return modifyData;
    }

    @AfterViews
    public void afterViews() {
        titleView.setText("账户实名认证");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the alternative page opened by "other_way"; when it succeeds, this form
        // is no longer needed.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Click(resName = {"title_bar_left", "ok_btn", "ignore", "other_way"})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left) {
            exitWithoutCertify();
        } else if (id == R.id.ok_btn) {
            submitCertification();
        } else if (id == R.id.ignore) {
            exitWithoutCertify();
        } else if (id == R.id.other_way) {
            ValidationNavigator.openEditPage(this, 101, modifyData);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in launch exactly, including this key's different
        // underscore pattern.
        modifyData = getIntent().getBooleanExtra("key_extra_modify_data__", false);
        noBack = getIntent().getBooleanExtra("__key_extra_no_back__", false);
        successActionName = getIntent().getStringExtra("__key_extra_success_action_name__");
        if (noBack) {
            btnBack.setVisibility(View.GONE);
            notCertified.setVisibility(View.GONE);
            otherWay.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, even when noBack makes exitWithoutCertify do nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitWithoutCertify();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void launch(Context context, boolean modifyData) {
        // Defaults to a screen the user can leave, with an empty action name.
        launch(context, modifyData, false, "");
    }

    public static void launch(Context context, boolean modifyData, boolean noBack, String successActionName) {
        Intent intent = new Intent(context, AuthRealNameActivity.class);
        intent.putExtra("key_extra_modify_data__", modifyData);
        intent.putExtra("__key_extra_no_back__", noBack);
        intent.putExtra("__key_extra_success_action_name__", successActionName);
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "实名认证";
    }
}
