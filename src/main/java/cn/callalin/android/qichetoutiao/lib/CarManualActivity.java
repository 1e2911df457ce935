/*
 * Shows a car manual or maintenance page in a WebView. The page URL is the URL passed to launch
 * plus a car query string, built from the cached maintenance car data or else from a string stored
 * in UserConfig. Car-selection links open a native picker with request code 1234. A picked car
 * updates the cache and the stored query, then reloads the page. Other links go through the URL
 * router, and downloads are passed to MiscUtils.openUrl.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.news.db.UserConfig;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.maintenance.MaintenanceCarData;
import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.AscSelectCarResult;

public class CarManualActivity extends NoSaveStateBaseActivity implements View.OnClickListener {

    private static final String INTENT_KEY_ARGUMENTS = "toutiao__car_manual_url_arguments";

    public WebView webView;
    public TextView titleTextView;

    public static void launchDefault() {
        launch("http://nav.app.example/instructions/index.html");
    }

    /**
     * The intent is started from the application context rather than an Activity, so Android
     * requires FLAG_ACTIVITY_NEW_TASK. The URL travels as an extra that buildUrl and getStatName
     * read back.
     */
    public static void launch(String url) {
        Context context = CallalinConfig.getContext();
        Intent intent = new Intent(context, CarManualActivity.class);
        intent.putExtra(INTENT_KEY_ARGUMENTS, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Cached car data takes precedence. For example, modelId 12, modelName "A", year "B",
     * serialImageUrl "c" and serialId 5 give "?id=12&name=A&desc=B&imgUrl=c&serialId=5". Without
     * cached data, the string onActivityResult stored under the same key as the intent extra is
     * returned.
     */
    public final String buildCarQuery() {
        MaintenanceCarData carData = MaintenanceCarData.parseFromSPCache();
        if (carData != null) {
            return "?id=" + carData.modelId +
                    "&name=" + carData.modelName +
                    "&desc=" + carData.year +
                    "&imgUrl=" + carData.serialImageUrl +
                    "&serialId=" + carData.serialId;
        } else {
            return UserConfig.getUserGene(INTENT_KEY_ARGUMENTS);
        }
    }

    public final String buildUrl() {
        String url = getIntent().getStringExtra(INTENT_KEY_ARGUMENTS);
        // The query is rebuilt on every call, so each load, including the reload after a car is
        // picked, uses the latest saved car.
        return url + buildCarQuery();
    }

    /**
     * The title bar comes from this activity's own layout, not BaseActivity's wrapper. Its first
     * text is getStatName, which onReceivedTitle later replaces with the page title.
     */
    public final void initTitleBar() {
        titleTextView = findViewById(R.id.title_bar_title);
        titleTextView.setText(getStatName());
        findViewById(R.id.title_bar_left).setOnClickListener(this);
    }

    public final void loadUrl() {
        webView.loadUrl(buildUrl());
    }

    @Override
    public String getStatName() {
        // Only an extra exactly equal to the default URL gets the manual title. Any other URL gets
        // the maintenance-schedule title.
        return "http://nav.app.example/instructions/index.html".equals(getIntent().getStringExtra(INTENT_KEY_ARGUMENTS)) ? "汽车说明书" : "保养周期表";
    }

    /**
     * Settings and both clients are installed before the first load, so link routing and title
     * updates apply from the first page.
     */
    public final void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Checks run in this order: car-selection links open the picker, the mc-opentt scheme
            // opens category 1 in the other app, other mc- links go to the router, and then any
            // URL is tried on the router. Only URLs the router declines fall through to the
            // WebView's default handling. Returning true stops the WebView from loading the URL
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleSelectCarUrl(view, url)) {
                    return true;
                }
                if (StringUtils.isNotEmpty(url) && url.startsWith("mc-opentt://qichetoutiao")) {
                    OpenWithToutiaoManager.openCategory((Context) CarManualActivity.this, 1L);
                    return true;
                }
                if (StringUtils.isNotEmpty(url) && url.startsWith("mc-") && openUrl(url)) {
                    return true;
                }
                if (openUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Router exceptions are caught and reported as false, so the URL falls through to the
            // next check instead of crashing the WebView callback.
            public final boolean openUrl(String url) {
                try {
                    if (UrlRouterHolder.open(url, false)) {
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        };

        webView.setWebViewClient(webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the getStatName text set in initTitleBar.
                titleTextView.setText("" + title);
            }
        };

        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s, String s1, String s2, long l) {
                // The WebView does not download anything itself. The download URL is passed to
                // MiscUtils.openUrl with this activity.
                MiscUtils.openUrl(CarManualActivity.this, url);
            }
        });

        webView.loadUrl(buildUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 matches the request code openCarSelect passes to the picker, and a non-OK result
        // leaves the page as it is.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            if (AscSelectCarHelper.hasResult(data)) {
                AscSelectCarResult result = AscSelectCarHelper.parseResult(data);
                if (result != null) {
                    // The cached car data is updated only when it already exists, and the ids are
                    // narrowed from long to int. The query string is stored in every case, so
                    // buildCarQuery's fallback has the new car even without cached data.
                    MaintenanceCarData carData = MaintenanceCarData.parseFromSPCache();
                    if (carData != null) {
                        carData.modelId = (int) result.getCarId();
                        carData.brandName = result.getBrandName();
                        carData.modelName = result.getCarName();
                        carData.year = result.getCarYear();
                        carData.serialImageUrl = result.getSerialLogoUrl();
                        carData.serialId = (int) result.getSerialId();
                        carData.serialName = result.getSerialName();
                        carData.saveToSP();
                    }
                    UserConfig.putUserGene(INTENT_KEY_ARGUMENTS, buildCarQueryFromResult(result));

                    // Reloading rebuilds the URL from the data just saved.
                    loadUrl();
                }
            }
        }
    }

    /**
     * Uses the same key order as buildCarQuery, but takes the values straight from the picker
     * result with the ids left as longs.
     */
    public static String buildCarQueryFromResult(AscSelectCarResult result) {
        return "?id=" + result.getCarId() +
                "&name=" + result.getCarName() +
                "&desc=" + result.getCarYear() +
                "&imgUrl=" + result.getSerialLogoUrl() +
                "&serialId=" + result.getSerialId();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and leaves the page only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_car_desc);
        webView = (WebView) findViewById(R.id.toutiao__car_h5);
        initTitleBar();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The page is blanked before the WebView is destroyed. Nulling the field makes the
            // null checks in onPause and onResume skip it afterwards.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    public boolean handleSelectCarUrl(WebView webView, String url) {
        // Returns true only when the URL has the selection prefix. openCarSelect always returns
        // true, so every matching URL is consumed.
        return StringUtils.isNotEmpty(url) && url.startsWith("http://nav.app.example/article/selectCar") && openCarSelect(this, url);
    }

    public static boolean openCarSelect(Activity activity, String url) {
        String brandId = "";
        String seriesId = "";

        // An empty URL leaves both ids as "", and a missing query parameter gives null. parseIntOr
        // turns both cases into -1.
        if (StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            brandId = uri.getQueryParameter("brandId");
            seriesId = uri.getQueryParameter("seriesId");
        }

        int brandIdInt = parseIntOr(brandId, -1);
        int seriesIdInt = parseIntOr(seriesId, -1);

        AscSelectCarParam selectCarParam = AscSelectCarParam.create();
        selectCarParam.a(true);
        selectCarParam.c(true);
        selectCarParam.b(true);
        selectCarParam.g(true);
        selectCarParam.j(true);
        selectCarParam.h(true);
        // Only positive ids preselect a value. For example, brandId=7&seriesId=abc sets brand 7
        // and leaves the series unset.
        if (brandIdInt > 0) {
            selectCarParam.setBrandId((long) brandIdInt);
        }
        if (seriesIdInt > 0) {
            selectCarParam.setSeriesId(seriesIdInt);
        }

        // onActivityResult reads back request code 1234 to pick up the chosen car.
        AscSelectCarHelper.launch(activity, selectCarParam, 1234);
        return true;
    }

    /**
     * Any parse failure returns the default, including null, empty, non-numeric or out-of-range
     * text. For example, "42" gives 42 and " 42" gives -1, because Integer.parseInt does not trim
     * whitespace.
     */
    public static int parseIntOr(String number, int defaultValue) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
