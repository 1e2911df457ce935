/*
 * Shows an article page in a WebView and turns link taps and script calls from that page into app
 * actions. setupWebView, run by both constructors, enables JavaScript, registers three script
 * bridges (HTMLOUT for content height; IMAGE for images, galleries, binding, video and hashing;
 * LOG for logging) and installs a client that intercepts navigation. Intercepted links are tried
 * in a fixed order: service redirects, the open-app scheme, votes, price and car-series links, the
 * URL router, then ArticleNavigator for any remaining web link. The public fields hold state
 * shared between page callbacks and the hosting activity.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.common.TimeFormatter;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import webview.router.UrlRouterHolder;
import app.moon.trigger.EventTrigger;
import news.nobind.cache.NoBindArticleCache;
import app.common.ArticleNavigator;
import app.common.CategoryUtils;
import app.core.util.ScreenUtils;
import toutiao.bind.ToutiaoBindUploader;
import app.news.db.UserConfig;
import app.article.api.VoteApi2;
import app.openwith.toutiao.EmptyBindCategory;
import app.video.detail2.ArticlePhotoFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.entity.ImageDimension;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;
import cn.callalin.android.video.VideoEntity;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ArticleWebView extends WebView {

    /**
     * Set from getContext() in setupWebView, so this view must be created with a
     * NewsDetailsActivity as its context or the cast there throws; isActivityGone treats null or a
     * destroyed activity as gone.
     */
    public NewsDetailsActivity activity;
    /**
     * Set to true by operateImage each time a tap passes the debounce; nothing in this class
     * resets it.
     */
    public boolean imageClicked;
    /**
     * Image boxes reported by the page through initImageDimensions, already scaled from CSS pixels
     * to device pixels; the list is emptied and refilled on each report rather than appended to.
     */
    public List<ImageDimension> imageDimensions = new ArrayList<>();

    /**
     * Data-type names pushed by the page through setDataType; bindArticle and getDataTypeAt turn a
     * numeric index from the page into one of these names.
     */
    public String[] dataTypes;
    public boolean pageFinished;
    /**
     * Time in milliseconds of the last accepted operateImage call, used to drop taps that come
     * within 500 ms of it.
     */
    public long lastOperateTime = 0L;

    public ArticleWebView(Context context) {
        super(context);
        setupWebView();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public final void setupWebView() {
        // Above API 10, removes any hardware or software layer from the view.
        if (Build.VERSION.SDK_INT > 10) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so below API 23 the WebView's default
                // long-press handling (text selection and its menu) never starts; from 23 on,
                // false lets it run.
                return Build.VERSION.SDK_INT < 23;
            }
        });
        activity = (NewsDetailsActivity) getContext();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        setVerticalScrollBarEnabled(false);

        // The names given here are the global objects the page script calls, for example
        // IMAGE.operateImage(index); renaming one breaks every page that uses it.
        addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
        addJavascriptInterface(new ImageJsInterface(), "IMAGE");

        addJavascriptInterface(new LogJsInterface(), "LOG");

        setWebViewClient(new WebViewClient() {
            // Finishing a page marks local pages done, turns automatic image loading back on if it
            // was off, so images held back during load now appear, and tells the activity the page
            // is ready.
            public final void handlePageFinished(WebView view, String url) {
                if (StringUtils.isNotEmpty(url) && url.startsWith("file://")) {
                    pageFinished = true;
                }
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                activity.onPageFinished();
                if (CallalinConfig.isDebug()) {
                    Logger.debug("onPageFinished", "computeVerticalScrollRange = " + computeVerticalScrollRange() + ",computeVerticalScrollExtent = " + computeVerticalScrollExtent());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handlePageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The one-second check is only scheduled for local file pages, which are the only
                // ones pageFinished tracks.
                if (StringUtils.isNotEmpty(url) && url.startsWith("file://")) {
                    pageFinished = false;
                    // 1s后页面仍未加载完成时检查Activity状态
                    ToastUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!pageFinished) {
                                isActivityGone();
                            }
                        }
                    }, 1000L);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 做服务重定向
                if (tryRedirectUrl(url, "car.nav.callalin.cn/car-serial/view", "virtual.car.nav.callalin.cn/car-serial/view")) {
                    return true;
                }
                if (tryRedirectUrl(url, "car.nav.callalin.cn/serial-list", "virtual.car.nav.callalin.cn/serial-list")) {
                    return true;
                }
                if (handleOpenArticleScheme(url)) {
                    return true;
                }
                // Article-detail links get a fromLibInner=1 marker; the changed url is only seen
                // by the router or navigator further down, since neither the vote nor the price
                // rule matches these prefixes.
                if (StringUtils.isNotEmpty(url) && (url.startsWith("mc-toutiao://article-detail") || url.startsWith("http://toutiao.nav.callalin.cn/article/detail"))) {
                    if (url.contains("?")) {
                        url += "&fromLibInner=1";
                    } else {
                        url += "?fromLibInner=1";
                    }
                }

                // 处理投票
                if (StringUtils.isNotEmpty(url) && url.startsWith("mc-vote://qichetoutiao")) {
                    Uri uri = Uri.parse(url);
                    final String voteId = uri.getQueryParameter("voteId");
                    final String optionId = uri.getQueryParameter("optionId");
                    submitVoteAndRefresh(voteId, optionId);
                    return true;
                }
                if (StringUtils.isNotEmpty(url)) {
                    // Price pages without a from parameter get one set to the product_category
                    // string, using & or ? depending on whether a query already exists.
                    if ((url.startsWith("http://partner.kakamobi.com/simple-mc/query-price-min/") || url.startsWith("http://car.nav.callalin.cn/car/price"))) {
                        Uri uri = Uri.parse(url);
                        final String from = uri.getQueryParameter("from");
                        if (StringUtils.isEmpty(from)) {
                            url = url + (url.contains("?") ? "&" : "?") + "from=" + getResources().getString(R.string.product_category);
                        }
                    }
                }

                if (StringUtils.isNotEmpty(url) && (url.startsWith("http://partner.kakamobi.com/simple-mc/carSerial.html")
                        || url.startsWith("http://car.nav.callalin.cn/car-serial/view")
                        || url.startsWith("http://virtual.nav.callalin.cn/car-series/view")
                        || url.startsWith("http://bitauto.nav.callalin.cn/car-serial/view") )) {
                    EventUtil.onEvent("文章-文章详情-主题车系");
                    // The choice dialog is shown only once UserConfig is loaded; otherwise the
                    // link falls through to the router and then the navigator like any other web
                    // link.
                    if (UserConfig.isLoaded()) {
                        final Uri uri = Uri.parse(url);
                        // The partner series page is rewritten to the in-app series view and
                        // tagged with a from value; the & assumes the link already carries a
                        // query, which holds for links that include serialId.
                        final String url2 = url.replace("http://partner.kakamobi.com/simple-mc/carSerial.html", "http://car.nav.callalin.cn/car-serial/view") + "&from=头条文章";
                        final String serialId = uri.getQueryParameter("serialId");
                        new AlertDialog.Builder(activity)
                                .setCancelable(true)
                                .setItems(new String[] {"查看车系", "更换车系"}, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) { // 查看车系
                                            ArticleNavigator.open(url2);
                                        } else if (which == 1) { // 更换车系
                                            // Choosing the second item hands the serialId from the
                                            // link back to the activity instead of opening a page.
                                            activity.handleCarSeriesId(serialId);
                                        }
                                    }
                                })
                                .setCancelable(true)
                                .create()
                                .show();
                        return true;
                    }
                }

                // Links not claimed above go to the URL router; false as the second argument is
                // passed through unchanged.
                if (UrlRouterHolder.open(url, false)) {
                    return true;
                }

                // Any leftover http or https link opens through ArticleNavigator rather than
                // inside this view, so the article page itself is never replaced by a web page.
                if (StringUtils.isNotEmpty(url) && URLUtil.isNetworkUrl(url)) {
                    ArticleNavigator.open(CallalinConfig.getContext(), url);
                    return true;
                }
                // Only non-web links that no rule claimed reach the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Posts the load through ToastUtils.post, which per loadPage's comment runs it on the main
     * thread, so callers on bridge or worker threads can use it; any exception from loadUrl is
     * dropped.
     */
    public void loadUrlSafely(final String url) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadUrl(url);
                } catch (Exception e) {
                }
            }
        });
    }

    /** Loads the page (the article's local page) on the main thread. */
    public void loadPage(String url) {
        loadUrlSafely(url);
    }

    public final boolean isActivityGone() {
        // Also true before setupWebView has set activity, so callbacks check this before touching
        // the activity.
        return activity == null || activity.isDestroyedState();
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public final boolean tryRedirectUrl(String url, String dataUrlPrefix, String h5UrlPrefix) {
        if (url.startsWith("http://" + dataUrlPrefix) || url.startsWith("https://" + dataUrlPrefix)) {
            if (UrlRouterHolder.hasHandler("http://" + h5UrlPrefix)) {
                Uri uri = Uri.parse(url);
                final Set<String> queryParameterList = uri.getQueryParameterNames();
                Uri.Builder builder = Uri.parse("http://" + h5UrlPrefix).buildUpon();
                for (String queryKey : queryParameterList) {
                    // Repeated keys collapse to their first value, since getQueryParameter returns
                    // only the first one for each name.
                    builder.appendQueryParameter(queryKey, uri.getQueryParameter(queryKey));
                }

                if (UrlRouterHolder.open(builder.build().toString(), false)) {
                    return true;
                }
            }
            if (UrlRouterHolder.hasHandler("https://" + h5UrlPrefix)) {
                {
                    Uri uri = Uri.parse(url);
                    final Set<String> queryParameterList = uri.getQueryParameterNames();
                    Uri.Builder builder = Uri.parse("https://" + h5UrlPrefix).buildUpon();
                    for (String queryKey : queryParameterList) {
                        builder.appendQueryParameter(queryKey, uri.getQueryParameter(queryKey));
                    }

                    if (UrlRouterHolder.open(builder.build().toString(), false)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs the script by loading a javascript: URL on the posted runnable; the script text is not
     * escaped, so callers must pass valid JavaScript.
     */
    public void runJavascript(final String script) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadUrl("javascript:" + script);
                } catch (Exception e) {
                }
            }
        });
    }

    public final void submitVoteAndRefresh(final String voteId, final String optionId) {
        // A stored value under pk_id_<voteId> is the option already chosen for that vote; any
        // value above zero blocks a second submission.
        Long voteItemId = UserConfig.getLong("pk_id_" + voteId);
        if (StringUtils.isEmpty(voteId) || StringUtils.isEmpty(optionId) || (voteItemId != null && voteItemId > 0)) {
            return;
        }
        // The network call runs off the main thread through CallalinConfig.execute; the page is
        // updated afterwards through runJavascript.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both ids are parsed before submitting, so a non-numeric id skips the network
                    // call and goes straight to the failure toast.
                    final long voteIdValue = Long.parseLong(voteId);
                    final long optionIdValue = Long.parseLong(optionId);
                    final String result = new VoteApi2().submitVote(optionId);
                    UserConfig.putLong("pk_id_" + voteId, optionIdValue);
                    // The raw response is spliced into the script call as a JavaScript value, for
                    // example refreshItem("vote", 12, <result>,3), and the option is saved first
                    // so a repeat tap is already blocked.
                    runJavascript("refreshItem(\"vote\", " + voteIdValue + ", " + result + "," + optionIdValue + ")");
                } catch (Exception e) {
                    Logger.logException("默认替换",e);
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "投票失败~", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    // 判定是否是MCN打开头条点击按钮的逻辑
    public final boolean isOpenWithToutiaoReady(App appInfo) {
        // Ready means the bind app is known and installed and the current article's id is in
        // NoBindArticleCache; a null appInfo gives false.
        boolean isInstalled =  appInfo != null && OpenWithToutiaoManager.isAppInstalled((int) appInfo.getAppId(), appInfo);
        return activity != null && isInstalled && NoBindArticleCache.getInstance().containsId(activity.articleId);
    }


    /**
     * 处理文章内容中的打开App调度协议
     */
    public final boolean handleOpenArticleScheme(String url) {
        if (StringUtils.isNotEmpty(url) && url.startsWith("mc-opentt://qichetoutiao")) {
            long aId = activity.getArticleId();
            // Without a query string the defaults stand: the activity's article id, from 1 and
            // dataType -1.
            int from = 1;
            int dataType = -1;
            String newsLinkType = null;
            if (url.contains("?")) {
                Uri uri = Uri.parse(url);
                try {
                    String articleId = uri.getQueryParameter("articleId");
                    // A missing or non-numeric articleId throws here and falls back to the
                    // activity's own article id.
                    aId = Long.valueOf(articleId);
                } catch (Exception e) {
                    Logger.warn("TAG", e.getMessage());
                    aId = activity.getArticleId();
                }
                try {
                    String nDataType = uri.getQueryParameter("dataType");
                    // Maps the page's type name to a number: video gives 3, album gives 2,
                    // anything else, including a missing value, gives 1.
                    if ("video".equals(nDataType)) {
                        dataType = 3;
                    } else if ("album".equals(nDataType)) {
                        dataType = 2;
                    } else {
                        dataType = 1;
                    }
                } catch (Exception e) {
                    Logger.warn("TAG", e.getMessage());
                }
                try {
                    newsLinkType = uri.getQueryParameter("newsLinkType");
                } catch (Exception e) {
                    Logger.warn("TAG", e.getMessage());
                }
                String dataFrom = uri.getQueryParameter("dataFrom");
                // dataFrom yongche gives 11, xueche gives 10, anything else 1; bindArticle passes
                // its from argument here.
                if ("yongche".equals(dataFrom)) {
                    from = 11;
                } else if ("xueche".equals(dataFrom)) {
                    from = 10;
                } else {
                    from = 1;
                }
            }
            String openUrl = OpenWithToutiaoManager.buildOpenUrl(aId, dataType);
            // 带图集标记的使用 moon486, 不带的使用 moon7
            String bindKey = "3imgUnit".equals(newsLinkType) ? "moon486" : "moon7";
            App app = OpenWithToutiaoManager.getBindApp(bindKey);
            if (isOpenWithToutiaoReady(app)) {
                // When the bind app is ready the built open URL goes straight to the navigator and
                // no upload is recorded.
                ArticleNavigator.open(openUrl);
            } else {
                // For moon7 the 10 and 11 sources are reported to the trigger as 1; moon486 keeps
                // the original from value.
                if ("moon7".equals(bindKey) && (from == 11 || from == 10)) {
                    OpenWithToutiaoManager.openOrDownload(CallalinConfig.getContext(), app, aId, dataType, bindKey, new EventTrigger(bindKey, 1, 2));
                } else {
                    OpenWithToutiaoManager.openOrDownload(CallalinConfig.getContext(), app, aId, dataType, bindKey, new EventTrigger(bindKey, from, 2));
                }
                // 记录上传的事件
                BindUploadEntity entity = new BindUploadEntity();
                entity.location = "detail";
                // The uploaded id is the activity's article id, not the one parsed from the link.
                entity.articleId = activity.getArticleId();
                ToutiaoBindUploader.uploadAsync(entity);
            }
            return true;
        }
        return false;
    }


    /**
     * Bridge registered as IMAGE. Its methods are called by page script on a non-UI thread, which
     * is why work that touches views or shared lists is posted.
     */
    public class ImageJsInterface {

        @JavascriptInterface
        public void initImageDimensions(final String json) {
            Logger.debug("TAG", "initImageDimensions: " + json);
            if (isActivityGone()) {
                return;
            }
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    final List<ImageDimension> list = JSON.parseArray(json, ImageDimension.class);
                    if (isActivityGone()) {
                        return;
                    }
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityGone()) {
                                return;
                            }
                            if (CollectionUtils.isNotEmpty(imageDimensions)) {
                                imageDimensions.clear();
                            }
                            if (CollectionUtils.isNotEmpty(list)) {
                                float density = CallalinConfig.getContext().getResources().getDisplayMetrics().density;
                                for (ImageDimension dimension : list) {
                                    // Page coordinates are in CSS pixels; with density 2.0 a box
                                    // at top 150 and height 80 becomes 300 and 160 device pixels.
                                    dimension.top = dimension.top * density;
                                    dimension.height = dimension.height * density;
                                    dimension.left = dimension.left * density;
                                    dimension.width = dimension.width * density;
                                }
                                imageDimensions.addAll(list);
                            }
                        }
                    });
                }
            });
        }

        // 查看相册
        @JavascriptInterface
        public void operateImage(String rawIndex) {
            // Taps less than 500 ms after the last accepted one are ignored, so a double tap opens
            // the gallery position once.
            long currentMillis = System.currentTimeMillis();
            if (currentMillis - lastOperateTime < 500) {
                return;
            }
            lastOperateTime = System.currentTimeMillis();
            imageClicked = true;
            try {
                // A non-numeric index falls back to position 0 instead of being dropped.
                int index = Integer.parseInt(rawIndex);
                activity.setDetailScrollPosition(index);
            } catch (Exception e) {
                activity.setDetailScrollPosition(0);
            }
        }

        @JavascriptInterface
        public void entryPictureNews(final String articleId, String rawIndex, String from) {
            try {
                long articleIdLong = Long.parseLong(articleId);
                boolean needBind = StringUtils.isNotEmpty(from); // 普通的走原有逻辑
                // 事件统计, 点击总次数
                EventUtil.onEvent("文章-文章详情-图集捆绑-按钮点击总次数");
                if (needBind) {
                    // 获取捆绑类型
                    EmptyBindCategory bindCategory = new EmptyBindCategory();
                    App appInfo = OpenWithToutiaoManager.getBindApp(bindCategory.getBindKey());

                    // 判定是否可以直接打开
                    if (!isOpenWithToutiaoReady(appInfo)) {
                        long aIdLong = Long.parseLong(articleId);
                        OpenWithToutiaoManager.openOrDownload(CallalinConfig.getContext(), appInfo, aIdLong, 1, bindCategory.getBindKey(), new EventTrigger(bindCategory.getBindKey(), 5, 2));
                    } else {
                        PhotoActivity.launch(getContext(), articleIdLong, 0, null, ArticlePhotoFragment.class);
                    }
                } else {
                    PhotoActivity.launch(getContext(), articleIdLong, 0, null, ArticlePhotoFragment.class);
                }
            } catch (Exception e){
                operateImage(rawIndex);
            }
        }

        // 布置文章内容
        @JavascriptInterface
        public void bindArticle(String articleId, String rawDataTypeIndex, String from) {
            int index = CategoryUtils.parseInt(rawDataTypeIndex);
            String dataType = "";
            if (dataTypes != null && index >= 0 && index < dataTypes.length) {
                dataType = dataTypes[index];
            }
            handleOpenArticleScheme("mc-opentt://qichetoutiao?articleId=" + articleId + "&dataType=" + dataType + "&dataFrom=" + from);
        }

        // 播放视频
        @JavascriptInterface
        public boolean playVideo(String articleId, String rawDataTypeIndex, String[] psList, String[] titleList ,String from) {
            boolean needBind = StringUtils.isNotEmpty(from); // 普通的走原有逻辑
            ArrayList<VideoEntity> videoList = TimeFormatter.buildVideoList(psList, titleList);

            // 点击总次数
            EventUtil.onEvent("文章-文章详情-视频内容-点击播放总次数");
            long aId = 0;
            if (StringUtils.isNotEmpty(articleId)) {
                aId = CategoryUtils.parseLong(articleId);
            }
            if (aId <= 0) {
                aId = activity.articleId;
            }
            if (needBind) {
                EmptyBindCategory bindCategory = new EmptyBindCategory();
                App appInfo = OpenWithToutiaoManager.getBindApp(bindCategory.getBindKey());

                // 获取捆绑类型
                if (appInfo != null && !isOpenWithToutiaoReady(appInfo)) {
                    long aIdLong = aId;
                    OpenWithToutiaoManager.openOrDownload(CallalinConfig.getContext(), appInfo, aIdLong, 5, bindCategory.getBindKey(), new EventTrigger(bindCategory.getBindKey(), 100, 2));
                } else {
                    if (videoList != null) {
                        activity.playVideo(aId, videoList);
                    } else {
                        ToastUtils.showToast("视频地址为空");
                        return false;
                    }
                }
            } else {
                if (videoList != null) { // 单纯的播放
                    activity.playVideo(aId, videoList);
                } else {
                    ToastUtils.showToast("视频地址为空");
                    return false;
                }
            }
            return true;
        }

        @JavascriptInterface
        public void setDataType(String[] dataTypes) {
            // Stores the page's table for bindArticle and getDataTypeAt, then clears the
            // activity's detail view 200 ms later on the posted runnable.
            ArticleWebView.this.dataTypes = dataTypes;
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.clearDetailView();
                }
            }, 200L);
        }

        @JavascriptInterface
        public String md5(String content) {
            if (StringUtils.isEmpty(content)) {
                return "";
            }
            return md5Hex(content);
        }
    }

    /**
     * Bridge registered as LOG: always writes the message to the warning log, and in debug builds
     * also shows it as a toast on the posted runnable.
     */
    public class LogJsInterface {
        @JavascriptInterface
        public void log(final String log) {
            if (CallalinConfig.isDebug()) {
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of failing.
                        Toast.makeText(getContext(), "" + log, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            Logger.warn("HTML", "" + log);
        }
    }

    /**
     * Bridge registered as HTMLOUT, through which the page reports its content height so the view
     * can be resized to fit.
     */
    public class JavaScriptInterface {
        public JavaScriptInterface() {
        }

        @JavascriptInterface
        public void getContentHeight(String height) {
            if (height != null) {
                // The height arrives in CSS pixels and is scaled by screen density, so "500" at
                // density 3.0 sets the layout height to 1500 px; the change is applied on the
                // posted runnable and skipped when the view has no layout params yet.
                final int imageHeight = (int) (CategoryUtils.parseInt(height) * ScreenUtils.getDensity(getContext()));
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        if (lp != null) {
                            lp.height = imageHeight;
                            requestLayout();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clamps the index into range instead of failing: with three types, index 5 returns the third
     * and -1 returns the first; null or an empty table gives null.
     */
    public String getDataTypeAt(int index) {
        if (dataTypes == null || dataTypes.length < 1) {
            return null;
        }
        try {
            index = Math.max(0, index);
            index = Math.min(dataTypes.length - 1, index);
            return dataTypes[index];
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The view is detached from its parent before destroy, since a WebView should be out of the
     * view tree when destroyed; after this call the view must not be used again.
     */
    public void release() {
        // 目前release时先clearCache
        clearCache(false);
        clearHistory();

        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits. Both checked exceptions are
     * wrapped in RuntimeException because every Java platform must provide MD5 and UTF-8.
     */
    public static String md5Hex(String data) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // Masking turns a negative byte into 0 to 255, so -1 becomes 255 and prints as ff
            // rather than a sign-extended value.
            int bi = b & 0xFF;
            // Values below 16 print as one hex digit, so a zero is added to keep two digits per
            // byte, e.g. 10 becomes 0a.
            if (bi < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(bi));
        }

        return hex.toString();
    }

}
