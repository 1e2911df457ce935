package app.income;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import signin.api.SignInApi;
import webview.router.UrlRouterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的收入 from its route, against billing's stand-in: the income and the money log (money.example) are empty,
 * the coin tab lists the points stand-in's history (score.example), and the withdrawal page shows the community host's empty balance and has its withdrawal refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class MyIncomeTest extends ExamServerTest {
    @Test
    public void theIncomePageShowsAnEmptyAccountTheCoinHistoryAndAWithdrawalIsRefused() throws Exception {
        signIn("13800007777");
        // today's check-in, as the sign-in page sends it
        new SignInApi().checkIn();
        // the route is opened from the app's screen in front, which the page opens over
        AccountTestSupport.openMineTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/user/my_income"));
        Activity income = started(FragmentContainerActivity.class);
        waitFor(() -> shown(income, "0.00") != null
                && income.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        snap(income.findViewById(R.id.layout_no_data), "income_empty");

        // the 金币 tab lists the check-in's coins
        shown(income, "金币").performClick();
        waitFor(() -> shown(income, "每日签到") != null && shown(income, "+5") != null);
        snap(shown(income, "每日签到"), "income_coins");

        shown(income, "提现").performClick();
        Activity withdraw = started(FragmentContainerActivity.class);
        waitFor(() -> shown(withdraw, "可提现余额：¥0.00") != null);
        EditText amount = (EditText) find(withdraw.getWindow().getDecorView(), EditText.class);
        amount.setText("1");
        shown(withdraw, "提现").performClick();
        waitFor(() -> ShadowToast.showedToast("余额不足"));
        snap(amount, "income_withdraw");
    }

    @Test
    public void signedOutTheIncomePageOpensAfterItsSignInAndNotAgainOnALaterOne() throws Exception {
        AccountTestSupport.openMineTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/user/my_income"));
        started(LoginMultiDefaultSmsActivity.class);
        signIn("13800007778");
        started(FragmentContainerActivity.class);
        // signed out and in again, not from the page: the page is not opened again
        AccountManager.getInstance().logout();
        signIn("13800007778");
        awaitServer();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** the text view that shows the text, or null */
    private static View shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
