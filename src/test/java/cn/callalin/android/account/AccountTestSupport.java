package cn.callalin.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.dialog.CaptchaInputDialog;
import account.login.callback.AuthUserListenerAdapter;
import account.verify.SmsLoginApi;
import androidx.fragment.app.FragmentActivity;
import app.account.AccountHelper;
import app.base.android.saturn.core.SaturnRouter;
import app.jifen.JifenRouter;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.PopupCaptchaResponse;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.download.service.DownloadService;
import cn.selnotia.app.android.main.MainPagerTitleView;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of the account part's tests: what the sign-in stand-in printed on its console, signing a number in
 * through the app's own API client and account manager, opening the mine tab and started screens, waiting for
 * the app's threads, and saving a window as a PNG under target/screens.
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** The last group 1 of the pattern in what the stand-in printed, e.g. the SMS code of a number. */
    public static String printed(String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(examserver.ExamServerTest.standInLog());
        String found = null;
        while (matcher.find()) {
            found = matcher.group(1);
        }
        return found;
    }

    /** Signs the number in as the SMS login does (captcha, SMS check, login), and the app keeps the user. */
    public static void signIn(String phone) throws Exception {
        SmsLoginApi api = new SmsLoginApi();
        PopupCaptchaResponse captcha = api.requestLoginCaptcha();
        CheckSmsResponse sms = api.checkSmsLogin(phone, captcha.getCaptchaId(),
                printed("captcha " + captcha.getCaptchaId() + " code (\\d+)"), false);
        BooleanSupplier signedIn = signedIn();
        AccountHelper.saveAuthUser(api.loginBySms(sms.getSmsId(), printed("SMS code (\\d+) for " + phone), phone), null);
        waitFor(signedIn);
    }

    /**
     * True once the app has told its listeners of the next sign-in: a sign-out before then, while the app's
     * thread is still signing in, would have them told of nobody.
     */
    public static BooleanSupplier signedIn() {
        class Told extends AuthUserListenerAdapter implements BooleanSupplier {
            boolean told;

            @Override
            public void onLoginSuccess(AuthUser user) {
            }

            @Override
            public void onFinish(AuthUser user) {
                told = true;
            }

            @Override
            public boolean getAsBoolean() {
                return told;
            }
        }
        Told told = new Told();
        // the app holds its listeners weakly: the caller holds this one while it waits
        AccountManager.getInstance().addListener(told);
        return told;
    }

    /**
     * Runs the main looper, its clock going on, until the app's background work has posted what the
     * condition waits for: a hundred rounds, and on a busy machine on until 30 s have passed.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        for (int i = 0; (i < 100 || System.currentTimeMillis() < deadline) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the latest toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** Opens the app's main screen under MyApp, on its mine tab. */
    public static Activity openMineTab() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a bound service gets the binder of the running service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> tabs = new ArrayList<>();
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tab) {
                collectTabs(root.getChildAt(i), tabs);
            }
        }
        // the mine tab, the third
        tabs.get(2).getRootView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void collectTabs(View view, List<View> tabs) {
        if (view instanceof MainPagerTitleView) {
            tabs.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTabs(((ViewGroup) view).getChildAt(i), tabs);
        }
    }

    /**
     * The host's part: Robolectric makes a new application, with a new URL router, for each test but keeps the
     * classes' statics, so the routes the app registers once a process are registered again for this test's.
     */
    public static void registerTheOnceAProcessRoutesAgain() {
        JifenRouter.initialized = false;
        JifenRouter.registerRoutes();
        SaturnRouter.registered = false;
        SaturnRouter.initRoutes(RuntimeEnvironment.getApplication());
    }

    /** Opens the next screen the app started (waited for), which must be of the given type, as the system would. */
    public static Activity started(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The latest shown dialog that the test looks for, waited for: other dialogs (the start's popup advert, from
     * the stand-in) may come before or after it.
     */
    public static Dialog shownDialog(Predicate<Dialog> which) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (dialogs.get(i).isShowing() && which.test(dialogs.get(i))) {
                    found[0] = dialogs.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view of a shown dialog that shows the text (its button), waited for. */
    public static View dialogText(String text) {
        return shown(shownDialog(dialog -> shown(dialog.getWindow().getDecorView(), text) != null)
                .getWindow().getDecorView(), text);
    }

    /** The text view under the view that shows the text, or null. */
    public static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Types a code into the page's picture captcha dialog of the tag (waited for) and submits it: the code the
     * stand-in printed for its captcha, or another one. Returns the dialog's error line.
     */
    public static TextView answerCaptcha(Activity page, String tag, boolean right) {
        waitFor(() -> captcha(page, tag) != null);
        CaptchaInputDialog captcha = captcha(page, tag);
        String code = printed("captcha " + captcha.captchaResponse.getCaptchaId() + " code (\\d+)");
        captcha.codeInput.setText(right ? code : "0000".equals(code) ? "1111" : "0000");
        ((ViewGroup) captcha.codeInput.getParent()).getChildAt(3).performClick();
        return captcha.errorView;
    }

    /** Whether the page shows its picture captcha dialog of the tag. */
    public static boolean captchaShown(Activity page, String tag) {
        return captcha(page, tag) != null;
    }

    private static CaptchaInputDialog captcha(Activity page, String tag) {
        CaptchaInputDialog dialog = (CaptchaInputDialog) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(tag);
        return dialog == null || dialog.codeInput == null ? null : dialog;
    }

    /** Hands the result the opened screen finished with to the screen that opened it, as the system does. */
    public static void returnResult(Activity opener, Activity opened) {
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the window the view is in as target/screens/name.png. */
    public static void snap(View view, String name) throws IOException {
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target", "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
