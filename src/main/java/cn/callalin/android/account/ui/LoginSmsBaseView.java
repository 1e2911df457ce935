/*
 * Shared base for SMS-code login views. It declares the username, code, confirm and resend widgets
 * as fields that subclasses fill after inflation and return through the abstract getters, so a
 * presenter can drive either layout through this type.
 */
package cn.callalin.android.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.ui.framework.mvp.ItemView;

public abstract class LoginSmsBaseView extends RelativeLayout implements ItemView {
    public EditText usernameInput;
    public EditText codeInput;
    public Button okBtn;
    public Button resendInput;

    public LoginSmsBaseView(Context context) {
        super(context);
    }

    public LoginSmsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract EditText getUsernameInput();

    public abstract EditText getCodeInput();

    public abstract Button getOkBtn();

    public abstract Button getResendInput();

}
