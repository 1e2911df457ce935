package cn.callalin.android.account;

import static cn.callalin.android.account.AccountTestSupport.answerCaptcha;
import static cn.callalin.android.account.AccountTestSupport.captchaShown;
import static cn.callalin.android.account.AccountTestSupport.printed;
import static cn.callalin.android.account.AccountTestSupport.shown;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import cn.callalin.android.account.activity.ForgotPasswordActivity;
import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.callalin.android.account.activity.SetPasswordActivity;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;


import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS login as the mine tab opens it, against the sign-in stand-in: the number's checks, the picture
 * captcha, the SMS code the stand-in printed, and the signed-in user on the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class SmsLoginTest extends ExamServerTest {
    @Test
    public void theMineTabsLoginAreaSignsInWithTheCodeTheStandInPrinted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AccountTestSupport.openMineTab();
        main.findViewById(R.id.fl_user_info).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMultiDefaultSmsActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginMultiDefaultSmsActivity.class, intent).setup().get();
        EditText number = login.findViewById(R.id.username_input);
        View send = login.findViewById(R.id.btn_resend_input);

        // an empty and a malformed number are refused on the page
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请输入手机号码"));
        number.setText("12345");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请输入合法的手机号码"));

        // a good number gets the picture captcha: a wrong code is refused in the dialog, then the code as the
        // stand-in printed it sends the SMS
        number.setText("13800001234");
        send.performClick();
        TextView error = answerCaptcha(login, "PopupCaptchaDialog", false);
        waitFor(() -> "图片验证码错误".contentEquals(error.getText()));
        snap(error, "account_sms_login_captcha");
        answerCaptcha(login, "PopupCaptchaDialog", true);
        waitFor(() -> !captchaShown(login, "PopupCaptchaDialog"));
        String code = printed("SMS code (\\d+) for 13800001234");

        // a wrong code is refused, the printed one signs in
        EditText codeInput = login.findViewById(R.id.code_input);
        codeInput.setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        codeInput.setText(code);
        snap(codeInput, "account_sms_login");
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(login::isFinishing);
        TextView name = main.findViewById(R.id.tv_name);
        waitFor(() -> "用户1234".contentEquals(name.getText()));
        assertEquals("13800001234", AccountManager.getInstance().getUser().getPhone());
        snap(name, "account_mine_signed_in");
    }

    @Test
    public void aVoiceCodeTheServerRefusesShowsItsReason() throws Exception {
        Activity main = AccountTestSupport.openMineTab();
        main.findViewById(R.id.fl_user_info).performClick();
        Activity login = started(LoginMultiDefaultSmsActivity.class);

        // eleven digits pass the page's check; the server refuses the number once the voice code's captcha is right
        ((EditText) login.findViewById(R.id.username_input)).setText("12800001234");
        login.findViewById(R.id.btn_send_voice_code).performClick();
        answerCaptcha(login, "CaptchaDialog3", true);
        waitFor(() -> ShadowToast.showedToast("请输入合法的手机号码"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneSignsIn() throws Exception {
        // a user of the number, signed out, who has forgotten the password
        AccountTestSupport.signIn("13800003333");
        AccountManager.getInstance().logout();
        Activity main = AccountTestSupport.openMineTab();
        main.findViewById(R.id.fl_user_info).performClick();
        started(LoginMultiDefaultSmsActivity.class).findViewById(R.id.login_by_account).performClick();
        Activity login = started(LoginActivity.class);
        ((LoginActivity) login).phoneInput.setText("13800003333");
        shown(login.getWindow().getDecorView(), "忘记密码").performClick();
        Activity forgot = started(ForgotPasswordActivity.class);
        assertEquals("找回密码", ((AppCompatActivity) forgot).getSupportActionBar().getTitle().toString());
        snap(forgot.getWindow().getDecorView(), "account_forgot_password");
        shown(forgot.getWindow().getDecorView(), "下一步").performClick();
        answerCaptcha(forgot, "CaptchaDialog3", true);

        // the SMS code the stand-in printed, then the new password, which signs in
        Activity validation = started(ValidationActivity.class);
        EditText code = ((ValidationActivity) validation).codeInputFromForgetPassword;
        code.setText(printed("SMS code (\\d+) for 13800003333"));
        snap(code, "account_forgot_password_sms");
        ((ValidationActivity) validation).btnOkFromForgetPassword.performClick();
        Activity password = started(SetPasswordActivity.class);
        ((SetPasswordActivity) password).passwordEdit.setText("newpass66");
        BooleanSupplier reset = AccountTestSupport.signedIn();
        password.findViewById(R.id.btn_ok).performClick();
        waitFor(reset);
        assertTrue(password.isFinishing());
        assertEquals("13800003333", AccountManager.getInstance().getUser().getPhone());

        // signed out, the password page signs in with the new password
        AccountManager.getInstance().logout();
        EditText passwordInput = ((LoginActivity) login).passwordInput;
        passwordInput.setText("newpass66");
        snap(passwordInput, "account_password_login");
        BooleanSupplier signedIn = AccountTestSupport.signedIn();
        shown(login.getWindow().getDecorView(), "登录").performClick();
        waitFor(signedIn);
        assertEquals("13800003333", AccountManager.getInstance().getUser().getPhone());
    }
}
