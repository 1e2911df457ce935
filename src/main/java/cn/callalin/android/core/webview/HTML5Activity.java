package cn.callalin.android.core.webview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import cn.callalin.android.core.webview.core.CallalinWebView;

/**
 * Shows the web page of an {@link HtmlExtra} in a {@link CallalinWebView}, under the action bar of its
 * manifest theme: the extra's title (else the app's name) and a back button.
 */
public class HTML5Activity extends Activity {

    public static final String EXTRA_HTML = "__core__extra_html__";

    public CallalinWebView webView;

    public static void launch(Context context, HtmlExtra extra) {
        Intent intent = new Intent(context, HTML5Activity.class);
        intent.putExtra(EXTRA_HTML, extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HtmlExtra extra = (HtmlExtra) getIntent().getSerializableExtra(EXTRA_HTML);
        if (extra == null || StringUtils.isEmpty(extra.getOriginUrl())) {
            finish();
            return;
        }
        if ("landscape".equals(extra.getOrientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(extra.getOrientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (StringUtils.isNotEmpty(extra.getTitle())) {
            setTitle(extra.getTitle());
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null && !extra.isShowTitleBar()) {
            actionBar.hide();
        } else if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView = new CallalinWebView(this);
        setContentView(webView);

        load(webView, extra);
    }

    /** Loads the extra's page: posted, with its headers, with the app's parameters, or plain. */
    public static void load(CallalinWebView webView, HtmlExtra extra) {
        String url = extra.getOriginUrl();
        if (extra.isLoadUrlWithPost()) {
            webView.loadUrlWithPost(url, extra.getPostData());
        } else if (CollectionUtils.isNotEmpty(extra.getHeaders())) {
            webView.loadUrl(url, extra.getHeaders());
        } else if (extra.getParamsMode() == ParamsMode.WHITE_LIST) {
            webView.loadUrlWithCallalinParams(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /** The bar's back button closes the page. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
