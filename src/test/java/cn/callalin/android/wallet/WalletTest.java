package cn.callalin.android.wallet;

import static cn.callalin.android.account.AccountTestSupport.printed;
import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.wallet.WalletStore;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.wallet.activity.HomeActivity;
import cn.callalin.android.wallet.activity.RechargeActivity;
import cn.callalin.android.wallet.activity.WithdrawActivity;
import cn.callalin.android.wallet.view.HomeEmptyView;
import cn.callalin.android.wallet.view.HomeHeaderView;
import cn.callalin.android.wallet.view.MenuView;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import wallet.api.WalletApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet against billing's stand-in: the home shows an empty account, and a recharge goes to the payment
 * stand-in, which leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class WalletTest extends ExamServerTest {
    private Application app;

    @Before
    public void signInWithAWallet() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn("13800005555");
        // the wallet's phone and payment password, as its account set-up sends them
        WalletApi wallet = new WalletApi();
        wallet.sendCode("13800005555");
        wallet.register("13800005555", printed("account.example: SMS code (\\d+)"), "123456");
    }

    @Test
    public void theHomeShowsAnEmptyAccountAndARechargeEndsUnpaid() throws Exception {
        HomeActivity.launch(app);
        Activity home = started(HomeActivity.class);
        waitFor(() -> find(home.getWindow().getDecorView(), HomeHeaderView.class) != null);
        HomeHeaderView header = (HomeHeaderView) find(home.getWindow().getDecorView(), HomeHeaderView.class);
        assertEquals("0.0", header.getBalanceView().getText().toString());
        assertNotNull(find(home.getWindow().getDecorView(), HomeEmptyView.class));
        snap(header, "wallet_home");

        home.findViewById(R.id.wallet__menu).performClick();
        ((MenuView) find(home.getWindow().getDecorView(), MenuView.class)).getRechargeBtn().performClick();
        Activity recharge = started(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.wallet__recharge_amount)).setText("10");
        snap(recharge.findViewById(R.id.wallet__confirm), "wallet_recharge");
        recharge.findViewById(R.id.wallet__confirm).performClick();
        waitFor(() -> paymentAnswer() != null);
        assertEquals("cn.callalin.android.pay.ACTION_PAY_FAILURE", paymentAnswer().getAction());
        assertFalse(recharge.isFinishing());
        assertEquals(0f, new WalletApi().getUserInfo().getAccount(), 0f);
    }

    @Test
    public void withdrawClosesWithoutWalletInfoAndShowsTheEmptyBalance() throws Exception {
        WalletStore.setWalletInfo(null);
        assertTrue(Robolectric.buildActivity(WithdrawActivity.class).setup().get().isFinishing());
        assertTrue(ShadowToast.showedToast("账户信息不完整，请完善后再试"));
        WalletStore.setWalletInfo(new WalletApi().getUserInfo());
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText amount = withdraw.findViewById(R.id.wallet__amount);
        assertEquals("账户现有余额 0.0", amount.getHint().toString());
        snap(amount, "wallet_withdraw");
    }

    /** what the payment stand-in answered, or null */
    private Intent paymentAnswer() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().startsWith("cn.callalin.android.pay.")) {
                return intent;
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
