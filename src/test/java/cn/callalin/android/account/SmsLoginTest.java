package cn.callalin.android.account;

import static cn.callalin.android.account.AccountTestSupport.printed;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import account.dialog.PopupCaptchaDialog;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;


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
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        number.setText("12345");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());

        // a good number gets the picture captcha; its code as the stand-in printed it sends the SMS
        number.setText("13800001234");
        send.performClick();
        waitFor(() -> captcha(login) != null && ((PopupCaptchaDialog) captcha(login)).codeInput != null);
        PopupCaptchaDialog captcha = (PopupCaptchaDialog) captcha(login);
        snap(captcha.codeInput, "account_sms_login_captcha");
        captcha.codeInput.setText(printed("captcha \\S+ code (\\d+)"));
        ((ViewGroup) captcha.codeInput.getParent()).getChildAt(3).performClick();
        waitFor(() -> captcha(login) == null);
        String code = printed("SMS code (\\d+) for 13800001234");

        // a wrong code is refused, the printed one signs in
        EditText codeInput = login.findViewById(R.id.code_input);
        codeInput.setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        codeInput.setText(code);
        snap(codeInput, "account_sms_login");
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(login::isFinishing);
        TextView name = main.findViewById(R.id.tv_name);
        waitFor(() -> "用户1234".contentEquals(name.getText()));
        assertEquals("13800001234", AccountManager.getInstance().getUser().getPhone());
        snap(name, "account_mine_signed_in");
    }

    /** the captcha dialog the page shows, or null (an Object: the test runner can't see androidx's types) */
    private static Object captcha(Activity login) {
        return ((LoginMultiDefaultSmsActivity) login).getSupportFragmentManager().findFragmentByTag("PopupCaptchaDialog");
    }
}
