package cn.callalin.android.jifen.lib;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.android.account.AccountTestSupport.snap;
import static cn.callalin.android.account.AccountTestSupport.started;
import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import app.core.http.HttpClient;
import cn.callalin.android.account.AccountTestSupport;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The points mall as its route opens it, against the points stand-in: with no page named, the mall's own home
 * page opens (Robolectric draws no web page: it is checked as the page the app's client fetches).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class JifenMallTest extends ExamServerTest {
    @Test
    public void theMallRouteOpensTheMallsHomePage() throws Exception {
        signIn("13800006666");
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        UrlRouterHolder.open("http://jifen.nav.callalin.cn/mall");
        Activity mall = started(JifenActivity.class);
        waitFor(() -> web(mall) != null && shadowOf(web(mall)).getLastLoadedUrl() != null);
        String url = shadowOf(web(mall)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://jifen.example/chome/index"));
        String page = new String(HttpClient.getDefault().get(url), StandardCharsets.UTF_8);
        // the app's default mall is the money one
        assertTrue(page, page.contains("<h1>零钱商城</h1>") && page.contains("我的零钱：0.00元"));
        snap(web(mall), "jifen_mall");
    }

    private static WebView web(Activity mall) {
        return ((JifenActivity) mall).webFragment.webView;
    }
}
