package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;

/**
 * The account web pages (appeal, profile editing, verification): an {@link HTML5Activity} opened for a
 * result.
 */
public class LoginHtml5Activity extends HTML5Activity {

    public static void start(Activity activity, int requestCode, HtmlExtra extra) {
        Intent intent = new Intent(activity, LoginHtml5Activity.class);
        intent.putExtra(HTML5Activity.EXTRA_HTML, extra);
        activity.startActivityForResult(intent, requestCode);
    }

}
