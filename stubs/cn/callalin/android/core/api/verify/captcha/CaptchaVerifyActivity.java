// Stand-in for the page of the outside slide-captcha service (the "dun" verify route), which is not rebuilt:
// the service is not there, so the page reports the verification as failed to the request waiting on it and
// closes.
package cn.callalin.android.core.api.verify.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.api.verify.ResultDispatcher;
import cn.callalin.android.core.api.verify.ErrorAction;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

public class CaptchaVerifyActivity extends Activity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, CaptchaVerifyActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlRouter.UriHandler handler = UrlRouterHolder.getHandler(ErrorAction.VERIFY_CAPTCHA.url);
        if (handler instanceof ResultDispatcher) {
            ((ResultDispatcher) handler).notifyResult(false, null);
        }
        finish();
    }
}
