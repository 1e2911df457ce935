/*
 * Dialog variant of the SMS login view. It binds only the four base widgets after inflation and
 * returns them through the base-class getters; it has no send-code or protocol controls.
 */
package cn.callalin.android.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.android.framework.core.R;

public class LoginSmsDialogView extends LoginSmsBaseView {

    public LoginSmsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Uses the same four ids as LoginSmsCommonView, so a presenter written against
     * LoginSmsBaseView works with either layout.
     */
    public final void initViews() {
        usernameInput = findViewById(R.id.username_input);
        codeInput = findViewById(R.id.code_input);
        resendInput = findViewById(R.id.btn_resend_input);
        okBtn = findViewById(R.id.btn_ok);
    }

    public LoginSmsDialogView(Context context) {
        super(context);
    }

    /**
     * Returns itself as the ItemView root.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public EditText getUsernameInput() {
        return usernameInput;
    }

    @Override
    public EditText getCodeInput() {
        return codeInput;
    }

    @Override
    public Button getOkBtn() {
        return okBtn;
    }

    @Override
    public Button getResendInput() {
        return resendInput;
    }
}
