package cn.callalin.android.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import app.router.UrlRouter;

/**
 * Entry for links from outside the app (desktop shortcuts and the like): opens the in-app URL
 * given as the link's navUrl parameter through the app's URL router, then closes.
 */
public class SchemeHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String navUrl = data == null ? null : data.getQueryParameter("navUrl");
        if (navUrl != null && navUrl.length() > 0) {
            UrlRouter.navigate(navUrl);
        }
        finish();
    }
}
