package cn.callalin.android.account;

import static cn.callalin.android.account.AccountTestSupport.printed;
import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import account.verify.CertifiedApi;
import androidx.appcompat.app.AppCompatActivity;
import app.exam.cache.QuestionStatusCache;
import cn.callalin.android.account.activity.AccountSafeActivity;
import cn.callalin.android.account.activity.AuthRealNameActivity;
import cn.callalin.android.account.activity.ChangePhoneTransferActivity;
import cn.callalin.android.account.activity.CheckUserActivity;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.saturn.core.user.activity.EditProfileActivity;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.selnotia.app.android.exercise.QuestionFavoriteActivity;
import cn.selnotia.app.android.main.SettingActivity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import user.api.UserProfileApi;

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
 * Jobs of a user signed in on the sign-in stand-in: a favourite kept on the exam server, account safety's
 * real-name form and change of phone (by an SMS code to the old number, or by the certification kept), and
 * signing out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class SignedInJobsTest extends ExamServerTest {
    private Application app;

    @Before
    public void signInANumber() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn("13800002222");
    }

    @Test
    public void aFavouriteIsStoredOnTheExamServerAndListed() throws Exception {
        // the sign-in's sync replaces the statuses the app holds with the user's own: the favourite is taken after it
        String token = AccountManager.getInstance().getUser().getAuthToken();
        waitFor(() -> token.equals(printed("get-question-status\\.htm\\?[^\\n]*authToken=([-\\w]+)"))
                && QuestionStatusCache.isLoaded());
        AnswerActivity.start(app, 1201L, 0, 0L, false, 0, 0, 0, false, null);
        Activity answer = started(AnswerActivity.class);
        ViewGroup bar = answer.findViewById(R.id.bottom_bar_container);
        waitFor(() -> ((AnswerActivity) answer).getViewModel().getCurrentQuestionCodeLive().getValue() != null);
        View favourite = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        favourite.performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        assertTrue(favourite.isSelected());
        assertTrue(QuestionStatusCache.isFavorite("1201001"));
        Activity list = Robolectric.buildActivity(QuestionFavoriteActivity.class,
                new Intent(app, QuestionFavoriteActivity.class).putExtra("label_id", 1201L)).setup().get();
        waitFor(() -> "1".contentEquals(((TextView) list.findViewById(R.id.tv_count_total)).getText()));
        snap(list.findViewById(R.id.tv_count_total), "account_favourite_listed");
        // a second tap takes the favourite back: the stand-in, which serves the other tests too, is as found
        favourite.performClick();
        waitFor(() -> !QuestionStatusCache.isFavorite("1201001"));
    }

    @Test
    public void accountSafetysRealNameFormChecksTheNameAndSendsIt() throws Exception {
        SettingActivity.start(app);
        started(SettingActivity.class).findViewById(R.id.setting_security).performClick();
        Activity safety = started(AccountSafeActivity.class);
        assertEquals("13800002222", ((TextView) safety.findViewById(R.id.account_text)).getText().toString());
        assertEquals("未认证", ((TextView) safety.findViewById(R.id.real_name_text)).getText().toString());
        snap(safety.findViewById(R.id.account_text), "account_safety");
        safety.findViewById(R.id.auth_real_name).performClick();
        Activity form = started(AuthRealNameActivity.class);
        form.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请输入真实姓名!"));
        ((EditText) form.findViewById(R.id.real_name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.id_card_number)).setText("11010119900101123X");
        snap(form.findViewById(R.id.ok_btn), "account_real_name");
        form.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.dialogText("确认提交").performClick();
        waitFor(form::isFinishing);
        assertTrue(AccountManager.getInstance().isCertified());
    }

    @Test
    public void changingThePhoneMovesTheAccountToTheNewNumberWhichThenSignsIn() throws Exception {
        Activity safety = openAccountSafety();
        safety.findViewById(R.id.account).performClick();
        Activity change = started(ChangePhoneTransferActivity.class);
        change.findViewById(R.id.change_mobile).performClick();

        // the old number proved by its SMS code, after the picture captcha
        Activity old = started(ValidationActivity.class);
        assertEquals("13800002222", ((ValidationActivity) old).usernameShow.getText().toString());
        assertNoStrayLinks(old);
        snap(((ValidationActivity) old).usernameShow, "account_change_phone_old");
        ((ValidationActivity) old).resendInput.performClick();
        AccountTestSupport.answerCaptcha(old, "CaptchaDialog2", true);
        waitFor(() -> ((ValidationActivity) old).getSmsResponse().getSmsId() != null);
        ((ValidationActivity) old).codeInput.setText(printed("SMS code (\\d+) for 13800002222"));
        ((ValidationActivity) old).okBtn.performClick();
        waitFor(old::isFinishing);
        AccountTestSupport.returnResult(change, old);

        String newPhone = bindANewNumber(change);
        AccountTestSupport.returnResult(safety, change);
        assertEquals(newPhone, ((TextView) safety.findViewById(R.id.account_text)).getText().toString());
        snap(safety.findViewById(R.id.account_text), "account_phone_changed");

        // signed out, the new number signs in to the same account
        AccountManager.getInstance().logout();
        signIn(newPhone);
        assertEquals("用户2222", AccountManager.getInstance().getUser().getNickname());
    }

    @Test
    public void aCertifiedUserChangesThePhoneWithTheCertifiedNameAndCard() throws Exception {
        new CertifiedApi().submitCertified("张三", "11010119900101123X");
        openAccountSafety().findViewById(R.id.account).performClick();
        Activity change = started(ChangePhoneTransferActivity.class);
        change.findViewById(R.id.to_auth_real_name).performClick();
        Activity check = started(CheckUserActivity.class);
        assertEquals("验证身份", ((AppCompatActivity) check).getSupportActionBar().getTitle().toString());
        ((CheckUserActivity) check).nameInput.setText("李四");
        ((CheckUserActivity) check).idCardInput.setText("11010119900101123X");
        AccountTestSupport.shown(check.getWindow().getDecorView(), "下一步").performClick();
        waitFor(() -> ShadowToast.showedToast("姓名或证件号码与实名认证不符"));
        ((CheckUserActivity) check).nameInput.setText("张三");
        snap(((CheckUserActivity) check).nameInput, "account_change_phone_certified");
        AccountTestSupport.shown(check.getWindow().getDecorView(), "下一步").performClick();
        waitFor(check::isFinishing);
        AccountTestSupport.returnResult(change, check);
        assertEquals(bindANewNumber(change), AccountManager.getInstance().getUser().getPhone());

        // the old number signs into an account of its own; the moved one is still found by its id
        String movedId = AccountManager.getInstance().getUser().getCallalinId();
        AccountManager.getInstance().logout();
        signIn("13800002222");
        assertNotEquals(movedId, AccountManager.getInstance().getUser().getCallalinId());
        assertTrue(new UserProfileApi().getUserByCallalinId(movedId).isCertified());
    }

    private Activity openAccountSafety() {
        SettingActivity.start(app);
        started(SettingActivity.class).findViewById(R.id.setting_security).performClick();
        return started(AccountSafeActivity.class);
    }

    /** binds a new number on the page the change of phone opened (its captcha and SMS code); returns the number */
    private static String bindANewNumber(Activity change) throws Exception {
        String newPhone = "1390" + (1000000 + new java.util.Random().nextInt(9000000));
        Activity bind = started(ValidationActivity.class);
        assertNoStrayLinks(bind);
        ((ValidationActivity) bind).usernameInput.setText(newPhone);
        ((ValidationActivity) bind).resendInput.performClick();
        AccountTestSupport.answerCaptcha(bind, "SmsVerifyDialog", true);
        waitFor(() -> ((ValidationActivity) bind).getSmsResponse().getSmsId() != null);
        EditText code = ((ValidationActivity) bind).codeInput;
        code.setText(printed("SMS code (\\d+) for " + newPhone));
        snap(code, "account_change_phone");
        ((ValidationActivity) bind).okBtn.performClick();
        waitFor(bind::isFinishing);
        AccountTestSupport.returnResult(change, bind);
        assertTrue(ShadowToast.showedToast("手机号更换成功!"));
        return newPhone;
    }

    /** the change of phone's verify pages show neither 更换手机号 nor 语音验证码 */
    private static void assertNoStrayLinks(Activity validation) {
        assertEquals(View.GONE, ((ValidationActivity) validation).changeMobile.getVisibility());
        assertEquals(View.GONE, ((ValidationActivity) validation).btnGetVoiceCode.getVisibility());
    }

    @Test
    public void theMineTabHeaderOpensTheProfileEditor() throws Exception {
        Activity main = AccountTestSupport.openMineTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        main.findViewById(R.id.fl_user_info).performClick();
        Activity editor = started(EditProfileActivity.class);
        View nickname = editor.findViewById(R.id.edit_nickname);
        waitFor(() -> "用户2222".contentEquals(((TextView) nickname.findViewById(R.id.user_edit_value)).getText()));
        // the mine tab hides the description, topics, car and account safety lines
        assertEquals(View.GONE, editor.findViewById(R.id.edit_account_safe).getVisibility());
        snap(nickname, "user_edit_profile");
    }

    @Test
    public void aCityPickedInTheProfileEditorIsSavedOnTheServer() throws Exception {
        Activity main = AccountTestSupport.openMineTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        main.findViewById(R.id.fl_user_info).performClick();
        Activity editor = started(EditProfileActivity.class);
        View nickname = editor.findViewById(R.id.edit_nickname);
        waitFor(() -> "用户2222".contentEquals(((TextView) nickname.findViewById(R.id.user_edit_value)).getText()));
        editor.findViewById(R.id.edit_area).findViewById(R.id.user_edit_line).performClick();
        Intent picker = shadowOf(editor).peekNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_CITY_CODE", "320100").putExtra("RESULT_CITY_NAME", "南京"));
        String id = AccountManager.getInstance().getUser().getCallalinId();
        waitFor(() -> {
            try {
                return "320100".equals(new UserProfileApi().getUserByCallalinId(id).getCityCode());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aCityPickedInTheProfileEditorIsReportedAsItsPointsEvent() throws Exception {
        Activity main = AccountTestSupport.openMineTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        main.findViewById(R.id.fl_user_info).performClick();
        Activity editor = started(EditProfileActivity.class);
        waitFor(() -> "用户2222".contentEquals(((TextView) editor.findViewById(R.id.edit_nickname).findViewById(R.id.user_edit_value)).getText()));
        editor.findViewById(R.id.edit_area).findViewById(R.id.user_edit_line).performClick();
        Intent picker = shadowOf(editor).peekNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_CITY_CODE", "320100").putExtra("RESULT_CITY_NAME", "南京"));
        // the reporter keeps each event it submits for the user
        String id = AccountManager.getInstance().getUser().getCallalinId();
        waitFor(() -> String.valueOf(app.getSharedPreferences("_user_jf_ev_" + id, Context.MODE_PRIVATE)
                .getString("__record_json__", null)).contains("bjgrzl0"));
    }

    @Test
    public void signingOutInTheSettingsShowsTheMineTabSignedOut() throws Exception {
        Activity main = AccountTestSupport.openMineTab();
        TextView name = main.findViewById(R.id.tv_name);
        assertEquals("用户2222", name.getText().toString());
        main.findViewById(R.id.setting_setting).performClick();
        Activity settings = started(SettingActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.dialogText("退出登录").performClick();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
        waitFor(() -> "立即登录".contentEquals(name.getText()));
        snap(name, "account_signed_out");
    }

    @Test
    public void aSessionOfTheOldStoreStaysSignedOutAfterSigningOut() {
        AccountManager.getInstance().logout();
        app.getSharedPreferences("_AuthManager.db", Context.MODE_PRIVATE).edit()
                .putString("accessToken", "old-store-token")
                .putLong("expiredTime", System.currentTimeMillis() + 86400000L).commit();
        AccountManager.getInstance().restoreSession();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        AccountManager.getInstance().logout();
        AccountManager.getInstance().restoreSession();
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
