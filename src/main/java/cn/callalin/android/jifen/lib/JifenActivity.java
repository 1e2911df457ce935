/*
 * Hosts a web fragment that shows a points mall page. onCreate reads the page URL, redirect URL,
 * mall type and title-bar flag from the intent, registers a login listener, wires the web
 * callbacks and then loads the page. A direct URL goes straight to the fragment; otherwise a
 * UrlFetcher asks GetUrlApi for the URL and shows the result or a bundled error page. A coupon
 * code is shared between the web login callback, a background read and the login listener, so that
 * after the user signs in the page can be fetched again with that coupon.
 */
package cn.callalin.android.jifen.lib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import account.login.callback.AuthUserListener;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.jifen.web.JifenManager;
import app.jifen.web.JifenWebFragment;
import app.jifen.web.LoginHelper;
import app.jifen.web.WebViewCallback;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.api.BaseJifenApiContext;
import cn.callalin.android.jifen.lib.api.GetUrlApi;

import java.lang.ref.WeakReference;

public class JifenActivity extends BaseJifenActivity implements JifenWebFragment.JifenHost {
    public JifenWebFragment webFragment;
    public String pageUrl;
    public String redirectUrl;
    public String mallType;
    public boolean hideTitleBar;
    public int statusCode;
    /**
     * Coupon code awaiting use after login. It is written by the web login callback and the
     * background task in initMallType, and cleared by the login listener, each through
     * setCouponCode.
     */
    public String couponCode = null;

    @Override
    public String getStatName() {
        return "金币页面";
    }

    // 获取加载信息
    public static String getLoadingText(String mallType) {
        return getMallLoadingText(mallType);
    }

    // 获取加载信息
    public static String getMallLoadingText(String mallType) {
        // Only the MONEY mall type gets its own loading text. A null type or any other value gets
        // the coin-mall text.
        return Mall.MONEY.getMallType().equals(mallType) ? "正在加载零钱商城" : "正在加载金币商城";
    }

    // 静态内部类，用于请求url
    public static class UrlFetcher extends BaseJifenApiContext<JifenActivity, String> {
        public WeakReference<JifenActivity> activityRef;
        public String redirectUrl;
        public String url;

        public UrlFetcher(JifenActivity activity, String mallType) {
            super(activity, JifenActivity.getLoadingText(mallType));
            // The url field receives the mall type, which request passes as the second argument of
            // getUrl. redirectUrl stays null with this constructor.
            this.url = mallType;
            this.activityRef = new WeakReference<>(activity);
        }

        public UrlFetcher(JifenActivity activity, String url, String mallType) {
            super(activity, JifenActivity.getLoadingText(mallType));
            this.redirectUrl = url;
            this.url = mallType;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public String request() throws Exception {
            return new GetUrlApi().getUrl(redirectUrl, url);
        }

        @Override
        public void onApiSuccess(String url) {
            // Drops the result when the activity has already been collected.
            if (activityRef.get() == null) {
                return;
            }
            if (StringUtils.isNotEmpty(url)) {
                loadUrl2(activityRef.get(), url);
            } else {
                // A null or empty result loads the bundled error page instead.
                loadUrl2(activityRef.get(), "file:///android_asset/error_page/error.htm");
            }
        }
    }

    public static String couponCode(JifenActivity activity) {
        return activity.couponCode;
    }

    public static String mallType(JifenActivity activity) {
        return activity.mallType;
    }

    /**
     * Only onFinish acts. When a login flow ends and a coupon code is stored, it fetches the page
     * URL again with the coupon as the redirect argument.
     */
    public AuthUserListener loginListener = new AuthUserListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser authUser) {
        }

        @Override
        public void onBind(@NonNull AuthUser authUser) {
        }

        @Override
        public void onRegister(@NonNull AuthUser authUser) {
        }

        @Override
        public void onFinish(@NonNull AuthUser authUser) {
            if (!StringUtils.isEmpty(couponCode(JifenActivity.this))) {
                ApiExecutor.execute(new UrlFetcher(JifenActivity.this, couponCode(JifenActivity.this),
                        mallType(JifenActivity.this)));
                // The code is cleared after the fetch is queued, so a later login does not send
                // the same coupon again.
                setCouponCode(JifenActivity.this, null);
            }
        }
    };

    public static String setCouponCode(JifenActivity activity, String couponCode) {
        return activity.couponCode = couponCode;
    }

    /**
     * 监听webView回调
     */
    public final void setupWebCallbacks() {
        webFragment.setCallback(new WebViewCallback() {
            @Override
            public void onLocalRefresh(WebView webView, String s) {

            }

            @Override
            public void onShare(WebView webView, String shareLink, String shareIcon, String shareTitle, String shareDesc) {
                new AlertDialog.Builder(webView.getContext())
                        .setTitle("分享信息")
                        .setItems(new String[]{
                                "标题：" + shareTitle,
                                "副标题：" + shareDesc,
                                "缩略图地址：" + shareIcon,
                                "链接：" + shareLink
                        }, null)
                        .setNegativeButton("确定", null)
                        .show();
            }

            @Override
            public void onLogin(WebView webView, String couponCode) {
                setCouponCode(JifenActivity.this, couponCode);
                // Storing the code before showing the login lets the listener's onFinish pick it
                // up afterwards.
                LoginHelper.Companion.getInstance().showLoginForPoints();
            }

            @Override
            public void onCopyCode(WebView webView, String couponCode) {
                new AlertDialog.Builder(webView.getContext())
                        .setTitle("复制券码")
                        .setMessage("已复制，券码为：" + couponCode)
                        .setPositiveButton("是", null)
                        .setNegativeButton("否", null)
                        .show();
            }
        });
    }

    /**
     * 在后台读取couponCode
     */
    public final void initMallType() {
        // Reads the stored coupon code off the main thread. loadPage has already run in onCreate,
        // so this value is only used by a later login onFinish.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                setCouponCode(JifenActivity.this, JifenManager.getInstance().getCouponCode());
            }
        });
    }

    /**
     * 加载url
     */
    public final void loadPage() {
        // Choice of source: a direct pageUrl wins. Otherwise a redirectUrl is fetched once and
        // then cleared, so a later onReload fetches the plain mall URL. With neither, the mall
        // type alone is sent.
        if (TextUtils.isEmpty(pageUrl)) {
            if (!TextUtils.isEmpty(redirectUrl)) {
                ApiExecutor.execute(new UrlFetcher(this, redirectUrl, mallType));
                redirectUrl = null;
            } else {
                ApiExecutor.execute(new UrlFetcher(this, mallType));
            }
        } else {
            // 直接跳转到url
            showFragment(pageUrl);
        }
    }

    /**
     * 展示webFragment
     *
     * @param url 地址
     */
    public final void showFragment(String url) {
        // Skips when the activity is finishing or destroyed, since a fetch may return after the
        // user has left.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (webFragment == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("__jifen_extra_url__", url);
        // An attached fragment reloads with the new arguments. Otherwise the arguments are set
        // before the add, and commitAllowingStateLoss permits the add even after the activity
        // state has been saved.
        if (webFragment.isAdded()) {
            webFragment.reloadWithArguments(arguments);
        } else {
            webFragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content, webFragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void loadUrl2(JifenActivity jp, String url) {
        jp.showFragment(url);
    }

    @Override
    public void onReload() {
        // Reload repeats the source choice made in loadPage.
        loadPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__activity_home);

        // 解析intent
        if (getIntent() != null) {
            pageUrl = getIntent().getStringExtra("__jifen_extra_url__");
            redirectUrl = getIntent().getStringExtra("__jifen_extra_redirect_url__");
            mallType = getIntent().getStringExtra("__jifen_extra_mall_type__");
        }
        hideTitleBar = getIntent().getBooleanExtra("__jifen_extra_hide_title_bar__", false);

        // 设置webFragment
        webFragment = new JifenWebFragment();
        // The title-bar flag is set on the fragment before showFragment adds it.
        webFragment.setTitleBarHidden(hideTitleBar);

        AccountManager.getInstance().addListener(loginListener);
        // setupWebCallbacks needs the fragment created above, and the callbacks are set before
        // loadPage can show it.
        setupWebCallbacks();
        loadPage();
        initMallType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginListener = null;
    }

    // web页面按返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handed to the fragment's finishWithSuccess, so the
        // activity's default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webFragment.finishWithSuccess();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stores the status code on the activity and returns the stored value.
     */
    public static int setStatusCode(JifenActivity activity, int statusCode) {
        return activity.statusCode = statusCode;
    }
}
