package cn.callalin.android.core.api.verify;

import static cn.callalin.android.account.AccountTestSupport.printed;
import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.account.ui.ValidationNavigator;
import app.api.verify.ResultDispatcher;

import cn.callalin.android.account.activity.ChangePasswordActivity;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The server's verify pages from their routes, and the change of password, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class VerifyAndPasswordPagesTest extends ExamServerTest {

    @Test
    public void theSmsVerifyPageSendsTheSignedInNumberACodeAndTakesIt() throws Exception {
        signIn("13912347474");
        // what the retrying request listens for (ActionRetryInterceptor on error 444)
        Boolean[] verified = new Boolean[1];
        ((ResultDispatcher) UrlRouterHolder.getHandler(ErrorAction.VERIFY_SMS.url)).setListener((ok, extra) -> verified[0] = ok);
        UrlRouterHolder.open(ErrorAction.VERIFY_SMS.url + "?message=" + Uri.encode("为了您的账号安全，请验证手机号"));
        Activity page = started(SMSVerifyActivity.class);
        waitFor(() -> ((SMSVerifyActivity) page).smsId != null && ((SMSVerifyActivity) page).sendSmsView.getText().toString().endsWith("s"));
        assertEquals("为了您的账号安全，请验证手机号", ((SMSVerifyActivity) page).messageView.getText().toString());
        assertEquals("注册手机号：13912347474", ((SMSVerifyActivity) page).phoneView.getText().toString());
        snap(((SMSVerifyActivity) page).messageView, "verify_sms");
        String code = printed("SMS code (\\d+) for 13912347474");
        ((SMSVerifyActivity) page).codeInputView.setText(code.equals("000000") ? "111111" : "000000");
        ((SMSVerifyActivity) page).okView.performClick();
        waitFor(() -> ((SMSVerifyActivity) page).verifyErrorView.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", ((SMSVerifyActivity) page).verifyErrorView.getText().toString());
        ((SMSVerifyActivity) page).codeInputView.setText(code);
        ((SMSVerifyActivity) page).okView.performClick();
        waitFor(page::isFinishing);
        assertEquals(Boolean.TRUE, verified[0]);
    }

    @Test
    public void theErrorDialogShowsItsWordsCountsDownAndItsButtonOpensItsAction() throws Exception {
        String again = ErrorAction.DIALOG_DEFAULT.url + "?message=" + Uri.encode("再见");
        UrlRouterHolder.open(ErrorAction.DIALOG_DEFAULT.url + "?title=" + Uri.encode("提示") + "&message="
                + Uri.encode("操作太频繁，%d秒后再试") + "&okButton=" + Uri.encode("知道了") + "&cancelButton=" + Uri.encode("取消")
                + "&okAction=" + Uri.encode(again) + "&countDown=10000&countDownAction=" + Uri.encode(again));
        Activity dialog = started(ErrorDialogActivity.class);
        assertEquals("提示", ((ErrorDialogActivity) dialog).titleView.getText().toString());
        assertEquals("取消", ((ErrorDialogActivity) dialog).cancelView.getText().toString());
        assertEquals(View.VISIBLE, ((ErrorDialogActivity) dialog).dividerView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(((ErrorDialogActivity) dialog).messageView.getText().toString(), ((ErrorDialogActivity) dialog).messageView.getText().toString().matches("操作太频繁，[89]秒后再试"));
        snap(((ErrorDialogActivity) dialog).messageView, "verify_error_dialog");
        ((ErrorDialogActivity) dialog).okView.performClick();
        assertTrue(dialog.isFinishing());
        Activity next = started(ErrorDialogActivity.class);
        assertEquals("再见", ((ErrorDialogActivity) next).messageView.getText().toString());
        assertEquals(View.GONE, ((ErrorDialogActivity) next).titleView.getVisibility());
    }

    @Test
    public void theChangeOfPasswordShowsItsTitleOnTopAndAHintOnEachBox() throws Exception {
        signIn("13912347575");
        Activity page = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        TextView title = page.findViewById(R.id.title_bar_center);
        EditText oldPassword = page.findViewById(R.id.old_password);
        EditText newPassword = page.findViewById(R.id.new_password);
        assertEquals("更改密码", title.getText().toString());
        int[] titleAt = new int[2];
        int[] boxAt = new int[2];
        title.getLocationInWindow(titleAt);
        oldPassword.getLocationInWindow(boxAt);
        assertTrue(titleAt[1] + title.getHeight() <= boxAt[1]);
        assertEquals("请输入原密码", oldPassword.getHint().toString());
        assertEquals("请输入新密码（6-20位）", newPassword.getHint().toString());
        snap(title, "account_change_password");
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(ShadowToast.showedToast("请输入原密码"));
    }

    @Test
    public void theSetPasswordVerifyPagesSmsButtonStillWorksAfterItAskedForTheNumber() throws Exception {
        // no one signed in: the page brings no number and shows its box for one
        Activity from = Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get();
        ValidationNavigator.openSetPasswordAfterVerify(from, 1);
        Activity page = started(ValidationActivity.class);
        Button send = ((ValidationActivity) page).resendInput;
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请输入手机号码"));
        assertTrue("the SMS button after the empty number", send.isEnabled());
        ((ValidationActivity) page).usernameInput.setText("13912347676");
        send.performClick();
        waitFor(() -> ((ValidationActivity) page).getSmsResponse().getSmsId() != null);
        assertTrue(printed("SMS code (\\d+) for 13912347676") != null);
    }
}
