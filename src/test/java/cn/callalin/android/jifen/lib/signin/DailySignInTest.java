package cn.callalin.android.jifen.lib.signin;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.jifen.lib.signin.mvp.view.MySignInInfoView;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import signin.dialog.SignInBonusDialog;
import webview.router.UrlRouterHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The daily sign-in page as its route opens it, against the points stand-in: signing in today adds the day's
 * coins and the serial days count it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class DailySignInTest extends ExamServerTest {
    @Before
    public void signInANumber() throws Exception {
        signIn("13800004444");
    }

    @Test
    public void signingInTodayAddsItsCoinsAndShowsTheSerialDays() throws Exception {
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        UrlRouterHolder.open("http://jifen.nav.callalin.cn/sign_in");
        Activity page = started(SignInActivity.class);
        TextView days = page.findViewById(R.id.sign_in_days);
        waitFor(() -> page.findViewById(R.id.serial_sign_in).getVisibility() == View.VISIBLE);
        MySignInInfoView info = page.findViewById(R.id.my_sign_in_info);
        // each line as its own answer from the stand-in fills it
        waitFor(() -> "我的金币：0".contentEquals(info.getMyCoin().getText())
                && "今天签到可得5金币".contentEquals(info.getSignInBonus().getText())
                && "已连续签到0天".contentEquals(days.getText()));
        info.getSignInContainer().performClick();
        Dialog bonus = AccountTestSupport.shownDialog(dialog -> dialog instanceof SignInBonusDialog);
        snap(bonus.findViewById(R.id.score), "jifen_sign_in_bonus");
        bonus.findViewById(R.id.close).performClick();
        waitFor(() -> "已连续签到1天".contentEquals(days.getText()));
        waitFor(() -> "我的金币：5".contentEquals(((MySignInInfoView) page.findViewById(R.id.my_sign_in_info))
                .getMyCoin().getText()));
        waitFor(() -> info.getSignInComplete().getVisibility() == View.VISIBLE
                && "明天签到可得10金币".contentEquals(info.getSignInBonus().getText()));
        snap(days, "jifen_signed_in");
    }
}
