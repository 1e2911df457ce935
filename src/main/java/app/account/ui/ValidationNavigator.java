/*
 * Static launchers for account screens: each method builds an Intent or HtmlExtra and starts the
 * target from the given activity. The ValidationActivity variants differ only in title,
 * description, prefilled mobile, the CheckType set on a fresh CheckSmsResponse, and the value
 * passed to setFrom. The web pages go through LoginHtml5Activity with a fixed URL. Methods that
 * take a request code deliver their outcome to the caller's onActivityResult. The two plain web
 * pages pass 0 as the request code.
 */
package app.account.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.RestrictTo;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.ChangePasswordActivity;
import cn.callalin.android.account.activity.ForgotPasswordActivity;
import cn.callalin.android.account.activity.LoginHtml5Activity;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.webview.HtmlExtra;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ValidationNavigator {

    /**
     * The response carries nothing but CheckType.FALSE. sessionId and type are put on the Intent
     * after build(), so the builder never sees them.
     */
    public static void openChangePhoneValidation(Activity activity, int requestCode, String sessionId, int type) {
        ValidationActivity.IntentBuilder builder = new ValidationActivity.IntentBuilder(activity);
        CheckSmsResponse response = new CheckSmsResponse();
        response.setCheckType(CheckType.FALSE);
        builder.setSmsResponse(response);
        builder.setDescription("绑定手机号，您的新号码将正式启用");
        builder.setTitle("绑定手机");
        builder.setFrom(3);
        Intent intent = builder.build();
        intent.putExtra("__change_phone_session_id__", sessionId);
        intent.putExtra("__change_phone_type__", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAccountTicklingPage(Activity activity) {
        // The category value is a constant, so this URL is the same on every call.
        String url = "https://h5.example/web/tickling.html?category=" + "account";
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setUrl(url);

        LoginHtml5Activity.start(activity, 0, builder.build());
    }

    /**
     * The mobile is prefilled only when a user is logged in. Compared with
     * openSetPasswordAfterVerify, this uses an empty description, CheckType.FALSE and setFrom(7).
     */
    public static void openVerifyPhone(Activity activity, int requestCode) {
        ValidationActivity.IntentBuilder builder = new ValidationActivity.IntentBuilder(activity);
        builder.setDescription("");
        builder.setTitle("验证手机");
        AuthUser auth = AccountManager.getInstance().getUser();
        if (auth != null) {
            builder.setMobile(auth.getPhone());
        }
        CheckSmsResponse response = new CheckSmsResponse();
        response.setCheckType(CheckType.FALSE);
        builder.setSmsResponse(response);
        builder.setFrom(7);
        activity.startActivityForResult(builder.build(), requestCode);
    }

    /**
     * 打开验证手机后设置密码的页面
     */
    public static void openSetPasswordAfterVerify(Activity activity, int request) {
        ValidationActivity.IntentBuilder builder = new ValidationActivity.IntentBuilder(activity);
        builder.setDescription("验证手机后，你可以直接设置密码");
        builder.setTitle("验证手机");
        AuthUser auth = AccountManager.getInstance().getUser();
        if (auth != null) {
            builder.setMobile(auth.getPhone());
        }
        CheckSmsResponse response = new CheckSmsResponse();
        // TRUE here versus FALSE in openVerifyPhone is the only difference between the two
        // responses.
        response.setCheckType(CheckType.TRUE);
        builder.setSmsResponse(response);
        builder.setFrom(5);
        activity.startActivityForResult(builder.build(), request);
    }

    public static void openEditPage(Activity activity, int requestCode, boolean editMode) {
        // Boolean concatenation yields isEdit=true or isEdit=false. The page's result returns
        // under requestCode.
        String url = "https://h5.example/web/?isEdit=" + editMode;
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setUrl(url);

        LoginHtml5Activity.start(activity, requestCode, builder.build());

    }

    public static void openVerifiedPage(Activity activity) {
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        String url = "https://h5.example/web/verified.html";
        builder.setUrl(url);

        LoginHtml5Activity.start(activity, 0, builder.build());
    }

    /**
     * Starts with no extras; the outcome returns under requestCode.
     */
    public static void openChangePassword(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChangePasswordActivity.class), requestCode);
    }

    public static void openForgotPassword(Activity activity, int requestCode, String phone) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        // phone is forwarded as given, null included, under the phone-number extra key.
        intent.putExtra("__extra_phone_number__", phone);
        activity.startActivityForResult(intent, requestCode);
    }
}
