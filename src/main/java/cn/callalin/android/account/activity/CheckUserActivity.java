package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

import account.verify.ChangePhoneApi;
import account.verify.task.AccountActivityTask;
import app.account.ui.ValidationNavigator;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

/**
 * 更换手机-验证身份: the account's real name and ID number are checked, which opens the change-phone session;
 * the new number is then bound on the validation page, and its RESULT_OK closes this page with RESULT_OK and
 * the session id under "__change_phone_session_id__".
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CheckUserActivity extends AccountBaseActivity {
    public static final int REQUEST_BIND_PHONE = 1403;

    public EditText nameInput;
    public EditText idCardInput;
    public String sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证身份");
        LinearLayout layout = createFormLayout();
        nameInput = new EditText(this);
        nameInput.setHint("请输入真实姓名");
        layout.addView(nameInput);
        idCardInput = new EditText(this);
        idCardInput.setHint("请输入证件号码");
        layout.addView(idCardInput);
        Button okButton = new Button(this);
        okButton.setText("下一步");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdentity();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }

    public final void checkIdentity() {
        final String name = nameInput.getText().toString().trim();
        final String idCard = idCardInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名!");
            return;
        }
        if (idCard.length() != 18) {
            ToastUtils.show("请输入合法的证件号码!");
            return;
        }
        ApiExecutor.execute(new AccountActivityTask<CheckUserActivity, String>(this, "验证身份") {
            @Override
            public String request() throws Exception {
                return new ChangePhoneApi().checkCertifiedIdentity(name, idCard);
            }

            @Override
            public void onApiSuccess(String result) {
                if (StringUtils.isEmpty(result)) {
                    ToastUtils.show("身份验证失败");
                    return;
                }
                get().sessionId = result;
                // Type 0 is the change of phone by a certified identity.
                ValidationNavigator.openChangePhoneValidation(get(), REQUEST_BIND_PHONE, result, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_PHONE && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("__change_phone_session_id__", sessionId);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "更换手机-验证身份";
    }
}
