package cn.callalin.android.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;

import account.verify.task.CheckUserTask;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

/**
 * 更换手机-验证身份: the account's real name and ID number are checked ({@link CheckUserTask}), which opens the
 * change-phone session: the page closes with RESULT_OK and the session id under "__change_phone_session_id__",
 * and its opener binds the new number.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CheckUserActivity extends AccountBaseActivity {
    public EditText nameInput;
    public EditText idCardInput;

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
        ApiExecutor.execute(new CheckUserTask(this, name, idCard));
    }

    @Override
    public String getStatName() {
        return "更换手机-验证身份";
    }
}
