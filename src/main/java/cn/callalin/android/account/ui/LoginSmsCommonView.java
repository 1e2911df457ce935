/*
 * Full-screen SMS login view. After inflation it fills the inherited input and button fields plus
 * a send-code control and a protocol text, all by id, and returns them through getters.
 */
package cn.callalin.android.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.framework.core.R;

public class LoginSmsCommonView extends LoginSmsBaseView implements ItemView {

    public TextView btnSendSmsCode;
    public TextView protocolTv;

    public LoginSmsCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Runs from onFinishInflate, so in a view that was constructed but never inflated every field
     * is still null.
     */
    public final void initViews() {
        usernameInput = findViewById(R.id.username_input);
        codeInput = findViewById(R.id.code_input);
        resendInput = findViewById(R.id.btn_resend_input);
        okBtn = findViewById(R.id.btn_ok);
        // The send-code control is looked up under the btn_send_voice_code id, and its getter is
        // @Nullable, so callers must check for a missing view.
        btnSendSmsCode = findViewById(R.id.btn_send_voice_code);
        protocolTv = findViewById(R.id.tv_protocol);
    }

    public LoginSmsCommonView(Context context) {
        super(context);
    }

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

    @Nullable
    public TextView getBtnSendSmsCode() {
        return btnSendSmsCode;
    }

    /**
     * Replaces the looked-up control; later getBtnSendSmsCode calls return whatever was set here,
     * including null.
     */
    public void setBtnSendSmsCode(TextView btnSendSmsCode) {
        this.btnSendSmsCode = btnSendSmsCode;
    }

    public TextView getProtocolTv() {
        return protocolTv;
    }

}
