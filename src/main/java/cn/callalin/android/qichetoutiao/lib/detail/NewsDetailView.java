/*
 * Shows one article's detail screen as a vertical LinearLayout: a web view holding the article
 * page, surrounded by native sections for the top ad or header banner, a bind strip with slogan,
 * tags, competitor and related car series, a footer card and a related-article list. setArticle
 * feeds loadContent, which requests the related list and the top ad and then calls loadArticle.
 * loadArticle binds the native sections, starts the vote fetch guarded by loadLatch and builds the
 * page on a background task that waits up to two seconds for that latch. When the host reports the
 * page finished, initWebPage pushes queued script, font size and click hooks, and later page calls
 * go through evaluateJs. Picture loading shares imageStates, playFlags, cachedFiles and
 * currentImageIndex, picks a GIF from scroll positions and moves other GIFs back to their detail
 * url whenever one becomes current; releaseResources sets destroyed so that late callbacks return
 * early.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;
import app.news.db.UserConfig;
import app.client.base.news.feed.list.AdapterConfig;
import news.nobind.cache.NoBindArticleCache;
import app.article.api.ArticleDetailApi;
import app.article.api.RelatedApi;
import app.article.api.SloganApi;
import app.article.api.VoteApi2;
import app.common.ArticleNavigator;
import app.common.CategoryUtils;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.video.detail2.ArticlePhotoFragment;
import app.video.detail2.ArticleViewFactory;
import app.video.detail2.ArticleWebTemplate;
import app.video.detail2.NewsDetailHost;
import app.video.detail2.NewsUtils;
import app.client.base.news.feed.video.ad.AdHandlerStore;
import app.video.detail2.loader.ArticleLoader;
import app.news.list.ArticleListDataAdapter;
import app.openwith.toutiao.ArticleBindChecker;
import app.resource.bind.AppResourceBinder;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.detail.entity.ImageDimension;
import cn.callalin.android.qichetoutiao.lib.detail.relatedcar.RelatedCarView;
import cn.callalin.android.qichetoutiao.lib.detail.wx.WeixinAttentionView;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleDetailFooterEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleDetailHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.DetailWxInfo;
import cn.callalin.android.qichetoutiao.lib.entity.SloganEntity;
import cn.callalin.android.qichetoutiao.lib.eventnotify.EventProperties;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.view.ZanCaiView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章详情 & 图集 展示View
 */
public class NewsDetailView extends LinearLayout implements View.OnClickListener, ApiCallback3 {
    /**
     * Looked up in bindViews and set to null by releaseResources; scripts go through evaluateJs,
     * which checks it for null when the posted runnable runs, so scripts queued before release are
     * dropped once it is gone.
     */
    public ArticleWebView webView;
    public LinearLayout relatedContentLayout;
    /**
     * Both article and articleId are kept because getArticleId falls back to articleId when no
     * article entity has been set; setArticle and loadArticle keep the two in step.
     */
    public ArticleEntity article;
    public long articleId;
    public String source;
    /**
     * Set by releaseResources; the ad, image and related-list callbacks and the delayed runnables
     * check it through isDestroyed and return early, since they can fire after the host has let
     * the view go.
     */
    public boolean destroyed;
    /**
     * Null until a vote list is fetched or read back from the per-article cache; setWebViewContent
     * puts its json and resultsJson into the page script.
     */
    public VoteInfo voteInfo;
    /**
     * Created with a count of one by loadAndCacheVoteInfo and counted down when the vote fetch
     * ends or when there is no vote; the background page build in loadArticle waits on it for at
     * most two seconds before writing the HTML.
     */
    public CountDownLatch loadLatch = null;
    /**
     * Run once by initWebPage after the page has loaded and then cleared, so a script stored here
     * is not repeated on later page loads.
     */
    public String pendingJs;
    public RelativeLayout topAdLayout;
    public AdView topAdView;
    public ImageView closeAdButton;
    /**
     * When true, the first three related rows are tagged with bind app id 5 and key "moon410", and
     * a click on them fires a MoonManager trigger instead of opening a bind app.
     */
    public boolean forMaicheBind;
    public RelatedCarView relatedCarView;
    public ZanCaiView zanCaiView;
    public View askPriceView;
    /**
     * Starts at 1 and only grows, by one per loadImages call; onPageReady compares it with
     * max(half the requested count, 3) to stop retrying, so the limit counts every load this view
     * has made, not one batch.
     */
    public int operationCount = 1;
    /**
     * Keyed by picture index in the page. prepareImage stores state 1, onPageReady moves an entry
     * to 3 and onLoadErrorDetail to 2 once a file path has arrived; updateImageStates may append
     * "!detail" to an entry's url.
     */
    public Map<Integer, ImageState> imageStates = new HashMap<>();
    /**
     * Picture index to whether it is the one GIF allowed to play; updateImageStates sets exactly
     * one key to true and all others to false.
     */
    public final Map<Integer, Boolean> playFlags = new HashMap<>();
    /**
     * Url to the file path reported by onLoadErrorDetail. An entry alone is not enough:
     * isCachedFileReady also checks that the path still exists on disk.
     */
    public final Map<String, CachedFile> cachedFiles = new HashMap<>();
    public NewsDetailHost dataProvider;
    /**
     * Index most recently passed to showImageAt, before clamping, or -1 when none; onImageVisible
     * uses it to avoid reloading the GIF already shown, and the load callbacks use it to act only
     * on the current picture.
     */
    public int currentImageIndex = -1;
    /**
     * Despite the name, holds the last visibleTop value onImageVisible handled, so the same scroll
     * value arriving twice is processed once; clear sets it back to -1.
     */
    public int lastImageIndex = -1;
    // 当前文章的图片列表
    public String[] imageUrls = null;
    /**
     * Set when the footer button is clicked; resumeContent then calls showToolTip on every resume,
     * and showToolTip shows the dialog only while the stored "key_has_show_tool_tip" flag is not
     * 1, so this flag is never cleared.
     */
    public boolean pendingToolTip = false;

    /**
     * Inflation and view lookup happen here, so the child view fields are filled before the host
     * calls setArticle; attachExtraView also runs now, while articleId is still 0.
     */
    public NewsDetailView(Context context) {
        super(context);
        initView();
    }

    public NewsDetailHost getDataProvider() {
        return dataProvider;
    }

    /**
     * Toasts use this application-wide context from CallalinConfig instead of the view's own
     * context.
     */
    private Context getApplication() {
        return CallalinConfig.getContext();
    }

    /**
     * Falls back to the stored articleId while no article entity is set, so image loads still
     * carry an id.
     */
    private long getArticleId() {
        if (article == null) {
            return articleId;
        }
        return article.getArticleId();
    }

    /**
     * Reports the flag releaseResources sets; the callbacks in this class check it before touching
     * views.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onClick(View v) {
        if (article == null) {
            return;
        }
    }

    /**
     * Builds the tail of the MC__EXTRADATA object literal that tells the page whether to show a
     * download guide. Returns "" when the bind check says bound, when there is no host or it is in
     * bind mode, when no "moon7" app is found, when that app is installed and the article is in
     * NoBindArticleCache, or when the download should not be shown. Otherwise the install status
     * is 3 for installed and 2 for not installed.
     */
    private String getOpenOrLoadString() {
        if (OpenWithToutiaoManager.isToutiaoBound(CallalinConfig.getContext()) || dataProvider == null || dataProvider.isBindMode()) {
            return "";
        }
        App app = OpenWithToutiaoManager.getBindApp("moon7");
        if (app == null) {
            return "";
        }
        int appId = (int) app.getAppId();
        String kunBangAppName = app.getAppName();
        int kunbangAppInstallStatus;
        if (OpenWithToutiaoManager.isAppInstalled(appId, app)) {
            if (NoBindArticleCache.getInstance().contains(articleId)) {
                return "";
            }
            kunbangAppInstallStatus = 3;
        } else {
            if (!OpenWithToutiaoManager.shouldShowDownload(appId, "moon7", app)) {
                return "";
            }
            kunbangAppInstallStatus = 2;
        }
        // Defaults to 'jkbd' with rule -515; only an app for which isJkbdApp is false and
        // isQcwzApp is true gets 'qcwz' and -517. The values keep their single quotes because they
        // are written straight into page script.
        String mcCurrentAppName = "'jkbd'";
        int mcRuleId = -515;
        if (!OpenWithToutiaoManager.isJkbdApp(CallalinConfig.getContext())
                && OpenWithToutiaoManager.isQcwzApp(CallalinConfig.getContext())) {
            mcCurrentAppName = "'qcwz'";
            mcRuleId = -517;
        }
        // For an app named X that is not installed, on the default branch and with mcbd absent,
        // the result is "showDownLoadGuide :
        // 1,kunbangAppInstallStatus:2,mcCurrentAppName:'jkbd',mcAppInfo:{mcbd:{ruleId:-515,installStatus:2}},kunBangAppName:'X'".
        // Keys are unquoted, so it is a script literal rather than JSON, and it has no leading
        // comma; setWebViewContent adds one after a vote.
        String mcAppInfoJson = "{" +
                "mcbd:{" +
                "ruleId:" + mcRuleId +
                ",installStatus:" + (OpenWithToutiaoManager.isMcbdInstalled() ? "3" : "2") +
                "}" +
                "}";
        return "showDownLoadGuide : 1," +
                "kunbangAppInstallStatus:" + kunbangAppInstallStatus +
                ",mcCurrentAppName:" + mcCurrentAppName +
                ",mcAppInfo:" + mcAppInfoJson +
                ",kunBangAppName:'" + kunBangAppName + "'";
    }


    /**
     * 加载内容
     */
    public final void loadContent() {
        // If no host was set, the view's context becomes the host when it implements
        // NewsDetailHost; this comes first because the lite-mode check below and everything
        // loadArticle binds read dataProvider.
        if (dataProvider == null && getContext() instanceof NewsDetailHost) {
            setDataProvider((NewsDetailHost) getContext());
        }
        // The related list is requested unless the host is in lite mode; with no host at all it is
        // still requested. The answer comes back through RelatedListRequest into
        // bindRelatedArticles.
        if (dataProvider == null || !dataProvider.isLiteMode()) {
            ApiExecutor.execute(new RelatedListRequest(this, articleId));
        }
        // Only an article set beforehand, as setArticle does, is loaded here; otherwise the page
        // stays empty until loadArticle is called.
        if (article != null) {
            loadArticle(article);
        }
        // 增加一个广告
        AdOptions.Builder builder = new AdOptions.Builder(186);
        // The top ad and the header banner take turns: an empty ad list or a load error binds the
        // header from the article's header JSON, while a loaded ad shows the ad layout and a close
        // button that hides the whole layout. The callbacks read the article field when they fire,
        // not when the request was made.
        AdLoader.getInstance().loadAdView(topAdView, builder.build(), new AdCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                if (isDestroyed()) {
                    // 界面已销毁时忽略回调
                    return;
                }
                if (CollectionUtils.isEmpty(list)) {
                    bindHeader(article);
                } else {
                    topAdLayout.setVisibility(VISIBLE);
                    topAdView.setVisibility(VISIBLE);
                    closeAdButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topAdLayout.setVisibility(GONE);
                        }
                    });

                }
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                if (isDestroyed()) {
                    // 界面已销毁时忽略回调
                    return;
                }
                bindHeader(article);
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onLeaveApp() {

            }
        });

    }

    /**
     * The chrome client is attached 1.5 seconds later through ToastUtils; the runnable checks
     * destroyed because releaseResources may have nulled the web view in the meantime.
     */
    public void setChromeClient(final WebChromeClient client) {
        if (webView != null && client != null) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    webView.setWebChromeClient(client);
                }
            }, 1500L);
        }
    }

    /**
     * Runs on the background task started by loadArticle. Builds the full page HTML, writes it
     * under "pages/<id>/" and loads it from file, falling back to inline HTML when writing fails,
     * then records the article as read.
     */
    private void setWebViewContent(ArticleEntity article) {
        final String tag = "pages/" + article.getArticleId();
        // When no vote list is present, for example because the latch timed out, the list cached
        // by loadAndCacheVoteInfo under "vote_list_info__<id>" is used instead and its stored
        // results are read back.
        if (voteInfo == null || (voteInfo != null && StringUtils.isEmpty(voteInfo.json))) {
            String info = UserConfig.getUserGene("vote_list_info__" + article.getArticleId());
            if (StringUtils.isNotEmpty(info)) {
                if (voteInfo == null) {
                    voteInfo = new VoteInfo();
                }
                voteInfo.json = info;
                setVoteResultData(voteInfo);
            }
        }
        String jsStr = "";
        // Passes the screen width in density-independent pixels to the page: a 1080 pixel wide
        // screen at density 3.0 gives clientWidthCFQ=360. The density check keeps the division
        // from running on zero.
        if (getResources().getDisplayMetrics().density > 0) {
            int clientWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
            jsStr = "window.clientWidthCFQ=" + clientWidth + ";";
        }
        String jsonData;
        // 投票数据
        if (voteInfo != null && StringUtils.isNotEmpty(voteInfo.json)) {
            // With a vote the script reads, for example, "<script>var MC__EXTRADATA =
            // {vote:[...],voteResults:{...},<guide>};window.clientWidthCFQ=360;</script>";
            // voteResults is added only when setVoteResultData found stored counts.
            String voteResults = "";
            if (StringUtils.isNotEmpty(voteInfo.resultsJson)) {
                voteResults = ",voteResults:" + voteInfo.resultsJson;
            }
            jsonData = "<script>var MC__EXTRADATA = {vote:" + voteInfo.json + voteResults + "," + getOpenOrLoadString() + "};" + jsStr + "</script>";
        } else {
            // 开启关闭显示下载入口
            jsonData = "<script>var MC__EXTRADATA = {" + getOpenOrLoadString() + "};" + jsStr + "</script>";
        }
        // Removes every backslash and unquotes embedded objects so JSON strings become object
        // literals: "{\"a\":1}" with its outer quotes becomes {"a":1}. This runs over the whole
        // script, vote text included, so any backslash in it is dropped.
        jsonData = jsonData.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
        // The script is appended to the article body before NewsUtils wraps it into a page. A null
        // page posts a toast and finishes the current activity, and nothing is written or marked
        // read.
        final String pageHtml = NewsUtils.buildArticlePage(CallalinConfig.getContext(), article.getContent() + jsonData);
        if (pageHtml == null) {
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = CallalinConfig.getCurrentActivity();
                    if (activity != null) {
                        showToast("非常抱歉，暂时无法查看此文章。");
                        activity.finish();
                    }
                }
            });
            return;
        }
        try {
            NewsUtils.writeArticleHtml(tag + File.separator, pageHtml);
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJsOfPending("file://" + NewsUtils.getPageIndexPath(tag + File.separator));
                }
            });
        } catch (Exception e) {
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    showToast("文章加载失败");
                }
            });
            final String data = ArticleWebTemplate.injectTemplateAssets(getContext(), pageHtml);
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                }
            });
        }
        // Runs after both the file and the inline path, and reads the article field at this
        // moment.
        NewsUtils.saveUserRead(this.article, 1, -1, dataProvider != null ? dataProvider.getSourceType() : 0, null);
    }

    /**
     * Turns stored vote tallies into a results object. vote.json must be a JSON array whose
     * objects each have an "id"; each id is looked up as the long "pk_id_<id>" in UserConfig and
     * only positive values are kept. With ids "a" and "b" holding 3 and 0, resultsJson becomes
     * {"a":3}. If no id has a positive value, resultsJson keeps its old value.
     */
    private void setVoteResultData(VoteInfo vote) {
        try {
            JSONArray voteOptions = new JSONArray(vote.json);
            List<String> voteOptionIds = new ArrayList<>();
            for (int i = 0; i < voteOptions.length(); i++) {
                JSONObject option = voteOptions.getJSONObject(i);
                voteOptionIds.add(option.getString("id"));
            }
            JSONObject results = new JSONObject();
            boolean voteDataExists = false;
            for (String voteOptionId : voteOptionIds) {
                long result = UserConfig.getLong("pk_id_" + voteOptionId);
                if (result > 0) {
                    results.put(voteOptionId, result);
                    voteDataExists = true;
                }
            }
            if (voteDataExists) {
                vote.resultsJson = results.toString();
            }
        } catch (Exception e) {
            // Any parse failure, such as json not being an array or an option without "id", clears
            // vote.json, so setWebViewContent then writes the page without a vote key.
            Logger.error("默认替换", e);
            vote.json = null;
        }
    }

    /**
     * Builds analytics properties for a click on a competitor series card: page fields name the
     * article and its type, seriesIds lists every parsed series and seriesId is the one clicked.
     * Needs a non-null article.
     */
    public final EventProperties buildCompetitorProperties(List<CarSerials> carSerialsList, long carId) {
        EventProperties properties = new EventProperties();
        properties.page = new EventProperties.PropertiesPage();
        properties.page.name = "文章详情页";
        properties.page.section = "竞争车系列表";
        properties.page.articleId = article.getArticleId();
        properties.page.articleType = article.getType();
        if (CollectionUtils.isNotEmpty(carSerialsList)) {
            // Joins ids with a trailing comma and cuts the last character: ids 11, 22 and 33 give
            // "11,22,33". An empty or null list leaves seriesIds unset.
            StringBuilder carIds = new StringBuilder();
            for (int i = 0; i < carSerialsList.size(); i++) {
                carIds.append(carSerialsList.get(i).getId()).append(",");
            }
            String _carIds = carIds.toString();
            if (StringUtils.isNotEmpty(_carIds)) {
                _carIds = _carIds.substring(0, _carIds.length() - 1);
            }
            properties.page.seriesIds = _carIds;
        }
        properties.event = new EventProperties.PropertiesEvent();
        properties.event.seriesId = carId;
        return properties;
    }

    /**
     * Properties for the title-bar series card; a null series gives null.
     */
    public final EventProperties buildSeriesProperties(CarSerials series) {
        if (series == null) {
            return null;
        }
        EventProperties properties = new EventProperties();
        properties.page = new EventProperties.PropertiesPage();
        properties.page.name = "文章详情页";
        properties.page.section = "标题栏车系";
        properties.page.articleId = articleId;
        properties.page.articleType = article.getType();
        properties.page.seriesIds = "" + series.getId();
        properties.event = new EventProperties.PropertiesEvent();
        properties.event.seriesId = series.getId();
        return properties;
    }

    /**
     * Called from onPageFinished once the page has loaded. The pending script and the padding
     * class are queued at once; font size, the height query and the page's click hooks follow 100
     * ms later, each through evaluateJs, so they run in that order on the ToastUtils queue.
     */
    public void initWebPage() {
        if (isDestroyed()) {
            return;
        }
        if (StringUtils.isNotEmpty(pendingJs)) {
            evaluateJs(pendingJs);
            pendingJs = null;
        }
        if (dataProvider != null && dataProvider.isNoPaddingTop()) {
            evaluateJs("setMainClass(\"no-paddingtop\")\n");
        }
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateJs("setFontSize('" + UserConfig.getFontSize() + "')");
                queryContentHeight();
                evaluateJs("setOnClick()");
            }
        }, 100L);
    }

    public final void evaluateJsOfPending(String js) {
        if (webView == null || isDestroyed()) {
            return;
        }
        webView.loadPage(js);
    }

    /**
     * Asks the page to hand its body height back through the window.HTMLOUT object; called after
     * page setup and by the refresh queue in loadImages whenever a picture is swapped in, since a
     * loaded picture can change the height.
     */
    public final void queryContentHeight() {
        evaluateJs("window.HTMLOUT.getContentHeight(document.body.offsetHeight);");
    }

    /**
     * Resets destroyed and forMaicheBind, inflates the detail layout into this view, then finds
     * the children before attachExtraView adds to one of them.
     */
    public final void initView() {
        destroyed = false;
        forMaicheBind = false;
        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__fragment_news_details, this);
        this.setBackgroundColor(0xFFFFFFFF);
        this.setOrientation(LinearLayout.VERTICAL);
        bindViews();
        attachExtraView();
    }

    /**
     * askPriceView is not looked up here; the host supplies it through setTitleBarAskPrice, and
     * bindCarSerialCard uses it without a null check, so that call must come before an article is
     * bound.
     */
    public final void bindViews() {
        topAdLayout = (RelativeLayout) findViewById(R.id.layout_news_detail_top_ad);
        topAdView = (AdView) findViewById(R.id.img_news_detail_top_ad_view);
        closeAdButton = (ImageView) findViewById(R.id.img_close_ad);
        relatedCarView = (RelatedCarView) findViewById(R.id.detail_related_car);
        zanCaiView = (ZanCaiView) findViewById(R.id.article_detail_zan_cai_view);
        webView = (ArticleWebView) findViewById(R.id.news_details_web);
        relatedContentLayout = (LinearLayout) findViewById(R.id.news_details_article_related_content);
    }

    /**
     * Pauses the web view, stops page audio through window.StopAudio and pauses the loader for
     * this article; resumeContent undoes each step.
     */
    public void pauseContent() {
        if (webView != null) {
            webView.onPause();
            evaluateJs("window.StopAudio()");
        }
        ArticleLoader.pause(articleId);
    }

    /**
     * 供宿主调用，以对展示的内容进行释放
     */
    public void releaseResources() {
        // destroyed is set first so any callback or delayed runnable that fires during or after
        // the release returns early. The web view is released and dropped, related rows removed,
        // the loader entry freed when an id was set, the image maps emptied and the top ad
        // destroyed.
        destroyed = true;
        if (webView != null) {
            webView.release();
            webView = null;
        }
        if (relatedContentLayout != null) {
            relatedContentLayout.removeAllViews();
        }
        if (articleId > 0) {
            ArticleLoader.release(articleId);
        }
        playFlags.clear();
        imageStates.clear();
        topAdView.destroy();
    }

    // The host's calls under the names the detail activity uses.

    public void pause() {
        pauseContent();
    }

    public void resume() {
        resumeContent();
    }

    public void destroy() {
        releaseResources();
    }

    /** The page has loaded: its pending script, font size, height query and click hooks go in. */
    public void onPageFinished() {
        initWebPage();
    }

    /** The text size the reader picked, handed to the page as initWebPage hands the saved one. */
    public void applyTextSize(int size) {
        // Only the page is changed; the font size initWebPage reads from UserConfig is not written
        // here, so the next page load goes back to the saved size.
        evaluateJs("setFontSize('" + size + "')");
    }

    public void setIsForMaicheBind(boolean forMaicheBind) {
        this.forMaicheBind = forMaicheBind;
    }

    /**
     * Must be called before the article is bound, since bindCarSerialCard shows or hides this view
     * without checking it.
     */
    public void setTitleBarAskPrice(View v) {
        this.askPriceView = v;
    }

    /**
     * Static task holding the view through ApiTask. request tags each related entry with viewType
     * -1 and applies its category before handing the list over; onApiSuccess passes it to
     * bindRelatedArticles, which drops empty lists and released views.
     */
    public static class RelatedListRequest extends ApiTask<NewsDetailView, List<ArticleListEntity>> {
        public long articleId;

        public RelatedListRequest(NewsDetailView newsDetailFragment, long articleId) {
            super(newsDetailFragment);
            this.articleId = articleId;
        }

        @Override
        public List<ArticleListEntity> request() throws Exception {
            List<ArticleListEntity> articleList = new RelatedApi().getRelatedList(articleId);
            if (CollectionUtils.isNotEmpty(articleList)) {
                for (ArticleListEntity entity : articleList) {
                    entity.viewType = -1;
                    CategoryUtils.applyCategory(entity);
                }
            }
            return articleList;
        }

        /**
         * Only success is handled; on failure nothing here makes the related section visible.
         */
        @Override
        public void onApiSuccess(List<ArticleListEntity> articleList) {
            get().bindRelatedArticles(articleList);
        }
    }

    /**
     * Fetches the slogan for the top bind strip using this article, its source and tordaRiaId,
     * with content type "article". Success fills the strip through bindSlogan; failure calls
     * bindSlogan(null), which hides it.
     */
    public class SloganRequest extends ApiTask<NewsDetailView, SloganEntity> {

        public long articleId;
        public String source;
        public long tordaRiaId;

        public SloganRequest(NewsDetailView newsDetailFragment,
                             long articleId,
                             String source,
                             long tordaRiaId) {
            super(newsDetailFragment);

            this.articleId = articleId;
            this.source = source;
            this.tordaRiaId = tordaRiaId;
        }

        @Override
        public SloganEntity request() throws Exception {
            return new SloganApi().getSlogan(articleId, source, "article", tordaRiaId);
        }

        @Override
        public void onApiSuccess(SloganEntity sloganEntity) {
            get().bindSlogan(sloganEntity);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);

            get().bindSlogan(null);
        }
    }

    /**
     * 设置文章内容
     *
     * @param article 文章数据
     * @param source  文章来源
     */
    public void setArticle(ArticleEntity article, String source) {
        // Frees the loader entry of the previous article before switching. The article must not be
        // null; after the fields are set, loadContent runs the whole load, loadArticle included.
        if (articleId > 0) {
            ArticleLoader.release(articleId);
        }

        this.source = source;
        this.article = article;
        this.articleId = article.getArticleId();
        loadContent();
    }

    public final void loadArticle(ArticleEntity article) {
        // A null article is ignored. The host is told first, the previous loader entry freed, and
        // imageUrls and articleId taken from the new article before anything binds.
        if (article == null) {
            return;
        }
        if (dataProvider != null) {
            dataProvider.onArticleBind();
        }
        if (articleId > 0) {
            ArticleLoader.release(articleId);
        }
        this.article = article;
        imageUrls = NewsUtils.parseImageUrls(article.getImages());
        articleId = this.article.getArticleId();
        // Must run before the background task below, because it replaces loadLatch and clears
        // voteInfo; the task then waits on the latch for this article.
        loadAndCacheVoteInfo(article.getVotes());
        bindArticleDetails(article);
        bindFooter(article);
        setWeixinAttentionView(article);
        // The page is built off the UI thread. It waits up to two seconds for the vote fetch; on
        // timeout or interrupt it builds the page with whatever voteInfo holds then, which
        // setWebViewContent may still fill from the cache. The article field is read when the task
        // runs.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if (loadLatch != null && loadLatch.getCount() > 0) {
                    try {
                        loadLatch.await(2L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Logger.error("默认替换", e);
                    }
                }
                setWebViewContent(NewsDetailView.this.article);

            }
        });
    }

    /**
     * Binds the native sections around the web page. The related series JSON is parsed once and
     * used both by relatedCarView and the title-bar card; a parse failure gives null, which
     * bindCarSerialCard treats as no series. article.getType() must not be null.
     */
    public final void bindArticleDetails(ArticleEntity article) {
        // 配置宿主打开
        bindOpenWithToutiao();
        bindCompetitorCars(article.getRecommendSerials());
        List<CarSerials> relatedSerials = parseCarSerials(article.getRelatedSerials());
        relatedCarView.bind(relatedSerials, article.getArticleId(), article.getType().intValue());
        bindTags(article);
        bindCarSerialCard(relatedSerials);
        // 点赞，显示开始点赞状态
        zanCaiView.setArticleId(article.getArticleId());
        // The like view gets the id and entity, then refresh draws its starting state;
        // resumeContent refreshes it again on every resume.
        zanCaiView.setArticleEntity(article);
        zanCaiView.refresh();
    }

    /**
     * 控制顶部捆绑入口的显示
     */
    public final void bindOpenWithToutiao() {
        // 默认隐藏整个入口
        View loadAd = findViewById(R.id.toutiao__load_ad_container);
        // The strip starts hidden and only bindSlogan makes it visible, so every early return here
        // leaves it hidden: missing container, bound device, host in bind or lite mode, or no
        // button.
        if (loadAd == null) {
            return;
        }
        loadAd.setVisibility(GONE);
        if (OpenWithToutiaoManager.isToutiaoBound(getContext())) {
            return;
        }
        if (dataProvider != null && (dataProvider.isBindMode() || dataProvider.isLiteMode())) {
            return;
        }
        TextView tvOpenWithToutiao = (TextView) findViewById(R.id.open_with_toutiao);
        if (tvOpenWithToutiao == null) {
            return;
        }
        // The click opens the article through OpenWithToutiaoManager with the article id and
        // tordaRiaId, which is 0 while no entity is set.
        tvOpenWithToutiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.onEvent("文章-文章详情-顶部捆绑-按钮点击总次数");
                OpenWithToutiaoManager.openWithToutiao(CallalinConfig.getContext(), articleId,
                        article == null ? 0L : article.getTordaRiaId().longValue());
            }
        });

        // In debug builds a long press hands the current activity to
        // OpenWithToutiaoManager.openDebug; after the listeners, the slogan request decides
        // whether the strip appears.
        if (CallalinConfig.isDebug()) {
            tvOpenWithToutiao.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OpenWithToutiaoManager.openDebug(CallalinConfig.getCurrentActivity());
                    return true;
                }
            });
        }
        // slogan 的信息显示到上方
        ApiExecutor.execute(new SloganRequest(this, articleId, source,
                article == null ? 0L : article.getTordaRiaId().longValue()));
    }

    /**
     * Empty or null messages are skipped.
     */
    public final void showToast(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Scripts are posted through ToastUtils and run as javascript: urls; the null check runs when
     * the runnable executes, so scripts posted before releaseResources are dropped once it has
     * nulled the web view.
     */
    public final void evaluateJs(final String js) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    /**
     * The creator is optional and comes from the ArticleViewFactory singleton; it gets the
     * container and the current articleId, which is 0 when called from the constructor, and its
     * view is added only when non-null.
     */
    public final void attachExtraView() {
        ArticleViewFactory.ExtraViewCreator creator = ArticleViewFactory.getInstance().getExtraViewCreator();
        if (creator != null) {
            ViewGroup container = (ViewGroup) findViewById(R.id.article_detail_extra_container);
            View extraView = creator.createView(container, articleId);
            if (extraView != null) {
                container.addView(extraView);
            }
        }
    }

    /**
     * Shows the function tooltip at most once: the dialog appears only while
     * "key_has_show_tool_tip" is not 1, and 1 is stored right after show. It fills the display
     * width and the height minus the status bar; back can cancel it but a touch outside cannot,
     * and both buttons only dismiss it.
     */
    public final void showToolTip() {
        int hasShow = UserConfig.getInt("key_has_show_tool_tip");
        if (hasShow != 1) {
            Activity activity = CallalinConfig.getCurrentActivity();
            final Dialog toolTipDialog = new Dialog(activity, R.style.core__dialog);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View view = layoutInflater.inflate(R.layout.toutiao__article_detail_func_tool_tip, null);
            view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolTipDialog != null && toolTipDialog.isShowing()) {
                        toolTipDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolTipDialog != null && toolTipDialog.isShowing()) {
                        toolTipDialog.dismiss();
                    }
                }
            });
            toolTipDialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
            toolTipDialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels,
                    DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight()));
            toolTipDialog.setCanceledOnTouchOutside(false);
            toolTipDialog.setCancelable(true);
            toolTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {


                }
            });
            toolTipDialog.show();
            // 存储显示状态
            UserConfig.putInt("key_has_show_tool_tip", 1);
        }
    }


    /**
     * Undoes pauseContent, refreshes the like view, and rebuilds related rows from the list cached
     * in the layout's tag so a bind state that changed while paused is applied. The tooltip
     * follows when the footer button was clicked earlier.
     */
    public void resumeContent() {
        if (webView != null) {
            webView.onResume();
        }
        if (zanCaiView != null) {
            zanCaiView.refresh();
        }
        ArticleLoader.resume(articleId);
        refreshRelatedList();
        if (pendingToolTip) {
            showToolTip();
        }
    }

    /**
     * Parses a JSON array of series with fastjson; any exception is logged and gives null, which
     * callers treat like an empty list.
     */
    public final List<CarSerials> parseCarSerials(String serialsJson) {
        try {
            return JSON.parseArray(serialsJson, CarSerials.class);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return null;
    }


    public final void refreshRelatedList() {
        // Nothing is rebuilt until bindRelatedArticles has shown the list and stored it in the
        // tag, two seconds after binding.
        if (relatedContentLayout == null || relatedContentLayout.getTag() == null) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            List<ArticleListEntity> articleList = (List<ArticleListEntity>) relatedContentLayout.getTag();
            if (CollectionUtils.isNotEmpty(articleList)) {
                showRelatedArticles(articleList);
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * Lite mode shows no tags. Old tags are removed, then at most the first four comma-separated
     * tags are added: "a,b,c,d,e" shows a, b, c and d. An empty tag string hides the related
     * label.
     */
    public final void bindTags(ArticleEntity article) {
        if (dataProvider != null && dataProvider.isLiteMode()) {
            return;
        }
        View tvRelatedLabel = findViewById(R.id.news_details_text_article_related);
        final ViewGroup tagsContainer = (RowLayout) findViewById(R.id.news_details_tags);
        if (tagsContainer == null || tvRelatedLabel == null) {
            return;
        }
        tagsContainer.removeAllViews();
        String tags = article.getTags();
        if (StringUtils.isNotEmpty(tags)) {
            // 显示相关阅读Label
            tvRelatedLabel.setVisibility(VISIBLE);
            String[] tagItems = tags.split(",");
            if (tagItems != null && tagItems.length > 0) {
                tagsContainer.setVisibility(VISIBLE);
                for (int i = 0; i < tagItems.length; i++) {
                    if (i >= 4) {
                        break;
                    }
                    String tag = tagItems[i];
                    View tagView = createTagView(tag);
                    tagsContainer.addView(tagView);
                }
            }
        } else {
            // 隐藏相关阅读Label
            tvRelatedLabel.setVisibility(GONE);
        }
    }

    /**
     * The inflated root is cast to TextView, so the tag layout's root must be one; a click starts
     * a search for the tag text.
     */
    public final View createTagView(final String tag) {
        View view = LayoutInflater.from(CallalinConfig.getContext()).inflate(R.layout.toutiao__item_tags, null);
        TextView tagView = (TextView) view;
        tagView.setText(tag + "");
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(tag);
                EventUtil.onEvent("文章-文章详情-相关阅读-Tag标签点击总数");
            }
        });
        return view;
    }

    /**
     * Fills the title-bar card from the first series only; a null or empty list or a null first
     * entry hides it. Prices come from the min and max strings through Float.valueOf.
     */
    public final void bindCarSerialCard(List<CarSerials> carSerialsList) {
        if (CollectionUtils.isEmpty(carSerialsList) || carSerialsList.get(0) == null) {
            askPriceView.setVisibility(View.GONE);
            return;
        }
        final CarSerials carSerials = carSerialsList.get(0);
        askPriceView.setVisibility(View.VISIBLE);
        ImageView imgCarSerial = (ImageView) askPriceView.findViewById(R.id.imgCarSerial);
        TextView tvCarSerialName = (TextView) askPriceView.findViewById(R.id.tvCarSerialName);
        TextView tvCarSerialPrice = (TextView) askPriceView.findViewById(R.id.tvCarSerialPrice);
        TextView tvAskPrice = (TextView) askPriceView.findViewById(R.id.tvAskPrice);
        ViewGroup layoutCarInfo = (ViewGroup) askPriceView.findViewById(R.id.layout_car_info);
        ImageLoader.display(carSerials.getImgUrl(), imgCarSerial, ImageLoader.optionsWithoutError(imgCarSerial.getLayoutParams().width));
        tvCarSerialName.setText(carSerials.getName());
        tvCarSerialPrice.setText(DimensionUtils.formatPrice(Float.valueOf(carSerials.getMinPrice()), Float.valueOf(carSerials.getMaxPrice())));
        tvAskPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouterHolder.open(carSerials.carSerialPriceTopUrl);
                EventUtil.onEventWithProperties("文章-标题栏车系-询价按钮-点击总量", buildSeriesProperties(carSerials));
            }
        });
        layoutCarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouterHolder.open(carSerials.getCarSerialUrl());
                EventUtil.onEventWithProperties("文章-标题栏车系-点击总量", buildSeriesProperties(carSerials));
            }
        });
        // An empty listener makes the card itself clickable, so a tap on its blank parts is taken
        // by the card and does nothing.
        askPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Picks the picture whose vertical centre, shifted by visibleTop, lies nearest half the
     * parent's measured height. With a parent 1600 high the target is 800; an image at top 1200,
     * height 400 and visibleTop -500 gives |1200+200-500-800| = 100, beating one at top 300,
     * height 200 with |300+100-500-800| = 900. Returns -1 without a web view, dimensions, parent
     * or a measured parent.
     */
    public final int findMostVisibleImage(int visibleTop) {
        if (webView == null) {
            return -1;
        }
        List<ImageDimension> dimensionList = webView.imageDimensions;
        if (CollectionUtils.isEmpty(dimensionList)) {
            return -1;
        }
        if (getParent() == null) {
            return -1;
        }
        int halfScreenHeight = ((ViewGroup) getParent())
                .getMeasuredHeight() / 2;
        if (halfScreenHeight <= 0) {
            return -1;
        }
        // Ties keep the earlier picture because only a strictly smaller distance replaces it;
        // entries with a missing top or height are skipped, and if all are skipped the result is
        // 0.
        int mIndex = 0;
        int distanceY = 10000000;
        int size = dimensionList.size();
        for (int i = 0; i < size; i++) {
            ImageDimension dimension = dimensionList.get(i);
            if (dimension == null || dimension.top == null || dimension.height == null) {
                continue;
            }
            int diffY = (int) Math.abs(dimension.top + dimension.height / 2f + visibleTop - halfScreenHeight);
            Logger.debug("TAG", i + " diffY = " + diffY);
            if (distanceY > diffY) {
                mIndex = i;
                distanceY = diffY;
            }
        }
        Logger.debug("TAG", "current play index = " + mIndex);
        return mIndex;
    }

    /**
     * Starts a fresh latch and clears voteInfo for the article being loaded. No vote id releases
     * the latch at once; otherwise a background task fetches the vote list as a JSON string,
     * caches it under "vote_list_info__<articleId>" for setWebViewContent to fall back on,
     * computes stored results and counts the latch down. The three API exceptions are logged and
     * still reach the countDown.
     */
    public final void loadAndCacheVoteInfo(final String vote) {
        loadLatch = new CountDownLatch(1);
        voteInfo = null;
        if (StringUtils.isEmpty(vote)) {
            loadLatch.countDown();
        } else {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // voteInfo exists with a null json while the request runs, so a reader at
                        // that point sees an empty vote.
                        voteInfo = new VoteInfo();
                        //返回的是jsonStr
                        voteInfo.json = new VoteApi2().getVoteList(vote);
                        if (voteInfo != null && StringUtils.isNotEmpty(voteInfo.json)) {
                            UserConfig.putUserGene("vote_list_info__" + articleId, voteInfo.json);
                        }
                        setVoteResultData(voteInfo);
                    } catch (InternalException e) {
                        Logger.error("默认替换", e);
                    } catch (ApiException e) {
                        Logger.error("默认替换", e);
                    } catch (HttpException e) {
                        Logger.error("默认替换", e);
                    }
                    if (loadLatch.getCount() > 0) {
                        loadLatch.countDown();
                    }
                }
            });
        }
    }

    /**
     * Nothing happens without series JSON or in lite mode. Parsing and view building run on the
     * posted runnable: the label and divider are shown when the label exists, old cards are
     * cleared, and at most three cards are added, each tagged with its index.
     */
    public final void bindCompetitorCars(final String serialsJson) {
        if (StringUtils.isEmpty(serialsJson) || (dataProvider != null && dataProvider.isLiteMode())) {
            return;
        }
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                final List<CarSerials> carSerialsList = parseCarSerials(serialsJson);
                if (CollectionUtils.isNotEmpty(carSerialsList)) {

                    View tagView = findViewById(R.id.news_details_text_car_serials);
                    if (tagView != null) {
                        tagView.setVisibility(VISIBLE);
                        findViewById(R.id.toutiao__divider_compete_car).setVisibility(VISIBLE);
                    }
                    LinearLayout carLayout = (LinearLayout) findViewById(R.id.news_details_article_car_content);
                    if (carLayout == null) {
                        return;
                    }
                    if (carLayout.getChildCount() > 0) {
                        carLayout.removeAllViews();
                    }
                    carLayout.setVisibility(VISIBLE);
                    int count = carSerialsList.size() > 3 ? 3 : carSerialsList.size();

                    // Each card takes a third of the screen width after two 8 dp gaps: on a 1080
                    // pixel screen at density 3, 8 dp is 24 pixels, so each card is (1080 - 48) /
                    // 3 = 344 pixels wide.
                    int width = (getResources().getDisplayMetrics().widthPixels - 2 * DimensionUtils.dipToPx(8f)) / 3;
                    List<Long> carIds = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        if (i >= 3) {
                            break;
                        }
                        final CarSerials serials = carSerialsList.get(i);
                        View carView = View.inflate(getContext(), R.layout.toutiao__item_related_car, null);
                        ImageView carLogo = (ImageView) carView.findViewById(R.id.related_car_logo);
                        TextView carName = (TextView) carView.findViewById(R.id.related_car_name);
                        TextView carPrice = (TextView) carView.findViewById(R.id.related_car_price);
                        carPrice.setText(DimensionUtils.formatPrice(Float.valueOf(serials.getMinPrice()), Float.valueOf(serials.getMaxPrice())));
                        ImageLoader.display(serials.getImgUrl(), carLogo);
                        carName.setText(serials.getName());
                        carIds.add(serials.getId());
                        // A click reports every parsed series id, not only the three shown,
                        // through buildCompetitorProperties, and then opens the series page.
                        carView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventUtil.onEventWithProperties("文章-文章详情-相关车系",
                                        buildCompetitorProperties(carSerialsList, serials.getId()));
                                NewsUtils.openCarSerialPage(serials.getCarSerialUrl(), serials.getId(), serials.getName());
                            }
                        });
                        carView.setTag(R.id.toutiao__tag_item, i);
                        carLayout.addView(carView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                }

            }
        });
    }

    public final boolean isCurrentImage(int index) {
        return index == currentImageIndex;
    }

    /**
     * Must be set before loadContent for the lite, bind and no-padding checks to apply; otherwise
     * loadContent adopts the context when it is a host.
     */
    public void setDataProvider(NewsDetailHost dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * 预加载文章中的图片，GIF 先加载 detail 图
     */
    public void downloadGifImages() {
        // Requests every picture of the article in order, with GIF entries switched to their
        // "!detail" urls, then requests the original GIF urls with no index and no callback. For
        // [a.jpg, b.gif] with picture 1 a GIF, loadImages gets indexes [0, 1] and urls [a.jpg,
        // b.gif!detail], then loadArticleData gets [b.gif]. Needs the article set.
        final String[] imageUrls = NewsUtils.parseImageUrls(article.getImages());
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        int[] indexes = new int[imageUrls.length];
        List<String> gifImages = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            indexes[i] = i;
            if (webView != null && ("gif".equals(webView.getDataTypeAt(i)))) {
                gifImages.add(imageUrls[i]);
                imageUrls[i] = imageUrls[i] + "!detail";
            }
        }
        loadImages(indexes, imageUrls, NewsUtils.isLocalPageEnabled(), true);
        if (CollectionUtils.isEmpty(gifImages)) {
            return;
        }
        final String[] whiteListImageUrls = gifImages.toArray(new String[gifImages.size()]);
        if (whiteListImageUrls.length <= 0) {
            return;
        }
        NewsUtils.loadArticleData(getArticleId(), whiteListImageUrls, null, NewsUtils.isLocalPageEnabled(), false, null);
    }

    /**
     * Called from onLoadError when the failed load was for the current picture. Marks it loading
     * in the page and records state 1; an original GIF whose url ends in ".gif" then becomes the
     * only playing picture through updateImageStates.
     */
    public void prepareImage(final int index, final String url) {
        evaluateJs("setMediaClass('" + index + "','loading')");
        String mediaType = webView.getDataTypeAt(index);
        imageStates.put(index, new ImageState(1, url, mediaType));
        if ("gif".equals(mediaType) && StringUtils.isNotEmpty(url) && url.endsWith(".gif")) {
            updateImageStates(index, url);
        }

    }

    /**
     * 检查url对应的缓存文件是否存在
     */
    public final boolean isCachedFileReady(String url) {
        // Needs an entry marked ready, a non-empty path and that file on disk at the time of the
        // call.
        CachedFile cachedFile = cachedFiles.get(url);
        return cachedFile != null && cachedFile.ready && StringUtils.isNotEmpty(cachedFile.path) && new File(cachedFile.path).exists();
    }

    public void showImage(int index) {
        showImageAt(index, true);
    }

    public void showImageAt(int index, boolean gallerySupport) {
        // Records the requested index as current, then clamps it into the url array, so -3 gives
        // 0. Every load below passes replace and prepare as true.
        Logger.info("TAG", "currentOperatorIndex = " + currentImageIndex + " , index = " + index);
        currentImageIndex = index;
        if (imageUrls == null || imageUrls.length == 0) {
            imageUrls = NewsUtils.parseImageUrls(article.getImages());
        }
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        int position = Math.max(0, index);
        // 滚动到图集最后面时index为imageUrls.length，因此这里要减1，否则会导致imageUrls[index]时数组越界
        int maxIndex = Math.min(imageUrls.length - 1, position);
        final String orignalUrl = imageUrls[maxIndex];
        ImageState imageState = imageStates.get(maxIndex);
        String mediaType = webView.getDataTypeAt(maxIndex);
        // With the original file cached, a GIF on its detail url switches to the original once its
        // state is 2 and otherwise reloads the detail url; other pictures open the gallery when
        // allowed or are reloaded.
        if (isCachedFileReady(orignalUrl)) {
            if (imageState != null && imageState.isGifDetail()) {
                if (imageState.state == 2) {
                    loadImages(new int[]{maxIndex}, new String[]{orignalUrl}, true, true);
                } else {
                    loadImages(new int[]{maxIndex}, new String[]{imageState.url}, true, true);
                }
            } else {
                if (gallerySupport) {
                    openImageGallery(maxIndex);
                } else {
                    loadImages(new int[]{maxIndex}, new String[]{orignalUrl}, true, true);
                }
            }
        } else {
            // Without a cached file the picture is loaded; a GIF takes its detail url only when
            // its state is a detail one not yet in state 2 and that detail file is not cached
            // either.
            String url = orignalUrl;
            if ("gif".equals(mediaType) && !url.toLowerCase().endsWith("!detail")) {
                if (imageState != null
                        && imageState.isGifDetail()
                        && (imageState.state != 2)
                        && !isCachedFileReady(url + "!detail")) {
                    url = url + "!detail";
                }
            }
            final String finalUrl = url;
            loadImages(new int[]{maxIndex}, new String[]{finalUrl}, true, true);
        }
    }

    public void openImageGallery(int visibleTop) {
        // The parameter is used as the starting picture index. An article without images, or with
        // none parsed, shows an error toast instead of opening anything.
        if (article == null || article.getImages() == null || article.getImages().length() <= 0) {
            Toast.makeText(getApplication(), "发生未知错误", Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] imageUrls = NewsUtils.parseImageUrls(article.getImages());
        if (imageUrls == null || imageUrls.length <= 0) {
            Toast.makeText(getApplication(), "发生未知错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The index is clamped into range, then each empty url at or before it shifts it down by
        // one as empty urls are left out: for ["", a, b] and index 2 the list is [a, b] and index
        // 1 still points at b. An empty result shows the error toast; otherwise the gallery opens
        // with the host's source type, 0 without a host.
        if (visibleTop < 0) {
            visibleTop = 0;
        }
        if (visibleTop > imageUrls.length - 1) {
            visibleTop = imageUrls.length - 1;
        }
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            if (StringUtils.isEmpty(imageUrls[i])) {
                if (i <= visibleTop) {
                    visibleTop--;
                }
            } else {
                images.add(imageUrls[i]);
            }
        }
        if (visibleTop < 0) {
            visibleTop = 0;
        }
        if (images.size() <= 0) {
            Toast.makeText(getApplication(), "发生未知错误", Toast.LENGTH_SHORT).show();
            return;
        }

        EventUtil.onEvent("文章-图集详情-浏览总PV");
        EventUtil.onUvEvent("文章-图集详情-浏览总UV");
        PhotoActivity.start(CallalinConfig.getContext(), articleId, dataProvider == null ? 0 : dataProvider.getSourceType(), visibleTop, source, ArticlePhotoFragment.class);
    }

    /**
     * Makes index the single playing picture. It is put first so the loop covers it; puts inside
     * the loop only overwrite existing keys, which is not a structural change, so iterating keySet
     * stays valid. With flags {0:true, 2:false}, a call for 2 leaves {0:false, 2:true}.
     */
    public void updateImageStates(int index, String mediaType) {
        playFlags.put(index, true);
        for (Integer key : playFlags.keySet()) {
            boolean playing = key != null && index == key;
            playFlags.put(key, playing);
            if (!playing) {
                // 非当前图片时，恢复等待状态
                setMediaWaiting(key, mediaType);

                // A picture still on its original GIF url is moved to its "!detail" url and drawn
                // from the cache when ready, or else requested with prepare false.
                ImageState state = imageStates.get(key);
                if (state != null && state.isGifOriginal()) {
                    state.url = state.url + "!detail";
                    imageStates.put(key, state);
                    // detail 已下载，则直接渲染即可
                    if (isCachedFileReady(state.url)) {
                        replaceImage2(key, cachedFiles.get(state.url).path);
                        continue;
                    }
                    loadImages(new int[]{key}, new String[]{state.url}, NewsUtils.isLocalPageEnabled(), false);
                }
            }
        }
    }

    /**
     * Puts the picture's page element in the waiting class; clearMediaState below empties the
     * class.
     */
    public void setMediaWaiting(int index, String mediaType) {
        evaluateJs("setMediaClass('" + index + "','waiting')");
    }


    public void clearMediaState(int index, String mediaType) {
        evaluateJs("setMediaClass('" + index + "','')");
    }

    public void loadImages(final int[] indexes, final String[] urls, final boolean replace, final boolean prepare) {
        // Each call counts against operationCount and remembers how many indexes it asked for,
        // which bounds the retries in onPageReady. The callback object is separate for each call
        // and carries its own height refresh queue.
        operationCount++;
        final int maxWhiteListLoadCount = indexes == null ? 0 : indexes.length;
        NewsUtils.loadArticleData(getArticleId(), urls, indexes, replace, false, new NewsUtils.ArticleLoadCallback() {
            @Override
            public void onLoadSuccess(String url) {
                if (isDestroyed()) {
                    return;
                }
            }

            // Pending height queries of this callback; null means no runner chain is active.
            public List<Runnable> asyncRefreshTasks;
            // Runs one queued task every 200 ms until the queue is empty or the view is released,
            // then sets the queue to null so the next startRefreshTask starts a new chain.
            public final Runnable asyncRunner = new Runnable() {
                @Override
                public void run() {
                    if (CollectionUtils.isNotEmpty(asyncRefreshTasks) && !isDestroyed()) {
                        Runnable first = asyncRefreshTasks.remove(0);
                        first.run();
                        ToastUtils.postDelayed(asyncRunner, 200L);
                    } else {
                        asyncRefreshTasks = null;
                    }
                }
            };

            // Adds a height query and starts the runner only when it created the queue. Three
            // pictures arriving within 200 ms start one chain that queries at 200, 400 and 600 ms,
            // and the fourth tick sets the queue to null.
            public final void startRefreshTask() {
                boolean needStart = false;
                if (asyncRefreshTasks == null) {
                    asyncRefreshTasks = new ArrayList<>();
                    needStart = true;
                }
                Runnable refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        queryContentHeight();
                    }
                };
                asyncRefreshTasks.add(refreshTask);
                if (needStart && !isDestroyed()) {
                    ToastUtils.postDelayed(asyncRunner, 200L);
                }
            }

            // Marks the picture state 3 and gives video and GIF elements the waiting class,
            // clearing it for others. The same url is requested again only while operationCount is
            // below max(indexes/2, 3), the index is not negative and the network is connected; the
            // retry prepares only the current picture. With ten indexes the limit is 5, so retries
            // stop once this view has made five loadImages calls in total.
            @Override
            public void onPageReady(final String url, int index) {
                if (isDestroyed() || webView == null) {
                    return;
                }
                ImageState state = imageStates.get(index);
                if (state != null) {
                    state.state = 3;
                    imageStates.put(index, state);
                }
                String mediaType = webView.getDataTypeAt(index);
                if ("video".equals(mediaType) || "gif".equals(mediaType)) {
                    setMediaWaiting(index, url);
                } else {
                    clearMediaState(index, url);
                }
                if (isDestroyed()) {
                    return;
                }
                if (operationCount >= Math.max(maxWhiteListLoadCount / 2, 3)) {
                    return;
                }
                if (index < 0 || !NetworkUtils.isConnected()) {
                    return;
                }
                loadImages(new int[]{index}, new String[]{url}, replace, index == currentImageIndex);
            }

            // Receives a file path for the url: it is cached as ready and the picture state set to
            // 2, created if missing. Nothing more happens when the path is empty or the file is
            // gone.
            @Override
            public void onLoadErrorDetail(final int index, final String url, String path) {
                if (isDestroyed() || webView == null) {
                    return;
                }

                cachedFiles.put(url, new CachedFile(true, path));
                ImageState _state = imageStates.get(index);
                if (_state != null) {
                    _state.state = 2;
                    imageStates.put(index, _state);
                } else {
                    String mediaType = webView.getDataTypeAt(index);
                    _state = new ImageState(2, url, mediaType);
                    imageStates.put(index, _state);
                }
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    return;
                }
                ImageState state = _state;
                // An original GIF is swapped in only when it is the current picture, so just that
                // one plays; everything else, detail GIFs included, is swapped at once and gets
                // the waiting class for video, GIF and album, or an empty class otherwise.
                if (state != null && state.isGif() && !url.endsWith("!detail")) {
                    if (isCurrentImage(index)) {
                        clearMediaState(index, url);
                        replaceImage2(index, path);
                    }
                } else {
                    replaceImage2(index, path);

                    if (webView != null) {
                        String mediaType = state != null ? state.mediaType : webView.getDataTypeAt(index);
                        if ("video".equals(mediaType) || "gif".equals(mediaType) || "album".equals(mediaType)) {
                            setMediaWaiting(index, url);
                        } else {
                            clearMediaState(index, url);
                        }
                    }
                }
                // 刷新内容高度
                startRefreshTask();
                // A swapped image can change the page height, hence the queued height query. When
                // the first picture's detail file arrives, onImageVisible(0) lets a GIF near the
                // top be chosen before any scroll.
                if (index == 0 && url.endsWith("!detail")) {
                    onImageVisible(0);
                }
            }

            @Override
            public void onLoadError(int index, final String url) {
                if (isDestroyed()) {
                    return;
                }
                // A failed load falls back to prepareImage only when the caller asked for
                // preparation and the picture is still current.
                if (prepare && index == currentImageIndex) {
                    prepareImage(index, url);
                }
            }
        });
    }

    /**
     * Cache entry for a downloaded url; onLoadErrorDetail creates it with ready set to true.
     */
    public class CachedFile {
        public boolean ready;
        public String path;

        public CachedFile(boolean ready, String path) {
            this.ready = ready;
            this.path = path;
        }
    }

    /**
     * Per-picture record in imageStates; the numeric state is 1 after prepareImage, 3 after
     * onPageReady and 2 after onLoadErrorDetail.
     */
    public class ImageState {
        public int state;
        public String url;
        public String mediaType;

        public ImageState(int state, String url, String mediaType) {
            this.state = state;
            this.url = url;
            this.mediaType = mediaType;
        }

        /**
         * 返回GIF原图未加载的状态
         *
         * @return original
         */
        public boolean isGifOriginal() {
            // isGifOriginal and isGifDetail never hold at once; both are false for a non-GIF type
            // or an empty url.
            return isGif() && StringUtils.isNotEmpty(url) && !url.endsWith("!detail");
        }

        public boolean isGifDetail() {
            return isGif() && StringUtils.isNotEmpty(url) && url.endsWith("!detail");
        }

        public boolean isGif() {
            return "gif".equals(mediaType);
        }
    }

    /** The host list's scroll: the view's top (negative once scrolled up) places its pictures. */
    public void updateScrollY(int scrollY) {
        onImageVisible(scrollY);
    }

    /**
     * The page has told its pictures' media types: the picture state seen so far is forgotten, so
     * the next scroll looks at the pictures again.
     */
    public void clear() {
        lastImageIndex = -1;
        currentImageIndex = -1;
    }

    public void onImageVisible(int visibleTop) {
        // Skips a scroll value equal to the last one handled, then asks findMostVisibleImage for
        // the picture nearest the middle; only a GIF that is not already current is shown, without
        // opening the gallery.
        if (visibleTop == lastImageIndex || webView == null) {
            return;
        }
        lastImageIndex = visibleTop;
        int mIndex = findMostVisibleImage(visibleTop);
        if (mIndex < 0) {
            return;
        }
        String mediaType = webView.getDataTypeAt(mIndex);
        if (!StringUtils.isEmpty(mediaType) && "gif".equals(mediaType) && currentImageIndex != mIndex) {
            showImageAt(mIndex, false);
        }
    }

    /**
     * 设置微信关注视图
     *
     * @param article
     */
    private void setWeixinAttentionView(ArticleEntity article) {
        // footAds holds the JSON for the attention card. An empty value, a null parse result or
        // any Throwable from parsing, inflating or setData hides the container; otherwise its old
        // children are replaced by one freshly inflated card.
        ViewGroup wxAttentionContainer = (ViewGroup) findViewById(R.id.toutiao__weixin_attention_container);
        if (wxAttentionContainer == null) {
            return;
        }
        if (StringUtils.isEmpty(article.getFootAds())) {
            wxAttentionContainer.setVisibility(GONE);
        } else {
            try {
                DetailWxInfo wxInfo = JSON.parseObject(article.getFootAds(), DetailWxInfo.class);
                if (wxInfo == null) {
                    wxAttentionContainer.setVisibility(GONE);
                } else {
                    wxAttentionContainer.setVisibility(VISIBLE);
                    WeixinAttentionView wxAttentionView = (WeixinAttentionView) LayoutInflater.from(getContext()).inflate(R.layout.toutiao__detail_wx_attention_root, wxAttentionContainer, false);
                    wxAttentionContainer.removeAllViews();
                    wxAttentionContainer.addView(wxAttentionView);
                    wxAttentionView.setData(wxInfo);
                }
            } catch (Throwable t) {
                wxAttentionContainer.setVisibility(GONE);
            }
        }
    }

    public final void bindFooter(final ArticleEntity article) {
        // Parses footJsonString into the article's footerEntity; an empty string or a parse
        // failure hides the footer. All five fields must be non-empty to show it; if any is empty
        // the method returns without changing visibility.
        LinearLayout footer = (LinearLayout) findViewById(R.id.article_detail_footer);
        if (StringUtils.isNotEmpty(article.footJsonString)) {
            try {
                article.footerEntity = JSON.parseObject(article.footJsonString, ArticleDetailFooterEntity.class);
            } catch (Exception e) {
                Logger.debug("", e.getMessage());
                footer.setVisibility(GONE);
                return;
            }
        } else {
            footer.setVisibility(GONE);
            return;
        }
        if (article.footerEntity == null
                || !StringUtils.isNotEmpty(article.footerEntity.buttonTitle)
                || !StringUtils.isNotEmpty(article.footerEntity.description)
                || !StringUtils.isNotEmpty(article.footerEntity.logo)
                || !StringUtils.isNotEmpty(article.footerEntity.navProtocol)
                || !StringUtils.isNotEmpty(article.footerEntity.title))
            return;
        footer.setVisibility(VISIBLE);
        ImageView logo = (ImageView) footer.findViewById(R.id.img_foot_logo);
        ImageLoader.display(article.footerEntity.logo, logo);
        TextView title = (TextView) footer.findViewById(R.id.tv_foot_title);
        title.setText(article.footerEntity.title);
        TextView descrit = (TextView) footer.findViewById(R.id.tv_foot_desc);
        descrit.setText(article.footerEntity.description);
        TextView more = (TextView) footer.findViewById(R.id.tv_footer_more);
        more.setText(article.footerEntity.buttonTitle);
        // A click follows navProtocol and sets pendingToolTip, so the tooltip is offered on the
        // next resumeContent.
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(article.footerEntity.navProtocol);
                pendingToolTip = true;
            }
        });
    }

    public final void bindHeader(final ArticleEntity article) {
        // Called only from the top ad callbacks when no ad loaded, so the banner takes the ad's
        // place. Parsing works as in bindFooter, and imgUrl and navProtocol must both be set;
        // showing the banner also hides the ad close button if it is visible.
        LinearLayout header = (LinearLayout) findViewById(R.id.article_detail_header);
        if (StringUtils.isNotEmpty(article.headerJsonString)) {
            try {
                article.header = JSON.parseObject(article.headerJsonString, ArticleDetailHeaderEntity.class);
            } catch (Exception e) {
                Logger.debug("", e.getMessage());
                header.setVisibility(GONE);
                return;
            }
        } else {
            header.setVisibility(GONE);
            return;
        }
        if (article.header == null
                || !StringUtils.isNotEmpty(article.header.imgUrl)
                || !StringUtils.isNotEmpty(article.header.navProtocol)) {
            return;
        }
        header.setVisibility(VISIBLE);
        if (closeAdButton != null && closeAdButton.getVisibility() == VISIBLE) {
            closeAdButton.setVisibility(GONE);
        }
        ImageView headerImg = (ImageView) header.findViewById(R.id.img_article_detail_header);
        ImageLoader.display(article.header.imgUrl, headerImg);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(article.header.navProtocol);
            }
        });
    }

    public final void bindSlogan(SloganEntity slogan) {
        // Fills the strip bindOpenWithToutiao left hidden; a null slogan, as on request failure,
        // hides it. The button keeps its layout text unless the slogan has a button title.
        View loadAd = findViewById(R.id.toutiao__load_ad_container);
        if (loadAd == null) {
            return;
        }
        if (slogan == null) {
            loadAd.setVisibility(GONE);
            return;
        }
        loadAd.setVisibility(VISIBLE);

        ImageView logo = (ImageView) loadAd.findViewById(R.id.open_with_toutiao_image);
        TextView tvTitle = (TextView) loadAd.findViewById(R.id.title_bar_title_ad);
        TextView info = (TextView) loadAd.findViewById(R.id.title_bar_right_ad);
        TextView tvOpenWithToutiao = (TextView) loadAd.findViewById(R.id.open_with_toutiao);

        ImageLoader.display(slogan.logo, logo);
        tvTitle.setText(slogan.title + "");
        info.setText(slogan.description + "");
        if (StringUtils.isNotEmpty(slogan.buttonTitle)) {
            tvOpenWithToutiao.setText(slogan.buttonTitle);
        }

    }

    public final void bindRelatedArticles(List<ArticleListEntity> articleList) {
        // Trims the caller's list in place to three entries, appends the related ad from
        // AdHandlerStore if there is one, and shows the rows after two seconds. Five related
        // articles and an ad give the first three articles plus the ad.
        if (CollectionUtils.isEmpty(articleList) || isDestroyed()) {
            return;
        }
        while (articleList.size() > 3) {
            articleList.remove(articleList.size() - 1); // 最多三个
        }
        ArticleListEntity ad = AdHandlerStore.getInstance().getRelatedAd();
        if (ad != null) {
            articleList.add(ad);
        }
        // The delayed runnable re-checks destroyed, looks the layout up again and stores the list
        // in its tag so refreshRelatedList can rebuild the rows on resume.
        final List<ArticleListEntity> articleListEntities = articleList;
        // 延迟2秒展示
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                findViewById(R.id.toutiao__divider_related).setVisibility(VISIBLE);
                findViewById(R.id.news_details_text_article_related).setVisibility(VISIBLE); //相关阅读
                relatedContentLayout = (LinearLayout) findViewById(R.id.news_details_article_related_content);
                relatedContentLayout.setTag(articleListEntities);
                showRelatedArticles(articleListEntities);
            }
        }, 2000L);
    }

    public final void showRelatedArticles(final List<ArticleListEntity> articleList) {
        // Since && binds tighter than ||, this returns when the host asks for no top padding or
        // when the view is released.
        if (dataProvider != null && dataProvider.isNoPaddingTop() || isDestroyed()) {
            return;
        }
        relatedContentLayout.setVisibility(VISIBLE);
        relatedContentLayout.removeAllViews();
        // The bind state is read once; notBound is captured by the checker and the click
        // listeners, so a later bind change is seen only after showRelatedArticles runs again, as
        // resumeContent makes it do.
        final boolean notBound = !OpenWithToutiaoManager.isToutiaoBound(getContext());
        ArticleBindChecker bindChecker;
        if (!OpenWithToutiaoManager.isToutiaoBound(CallalinConfig.getContext())) {
            // 前三条相关阅读绑定推广应用
            String[] bindKeys = {"moon461", "moon462", "moon463"};
            // Only the first three rows get bind data, so an ad appended fourth never does. The
            // bind app lookup is skipped when a row already has an app, so a rebuild keeps the
            // earlier app and resource.
            for (int i = 0; i < 3 && i < articleList.size(); i++) {
                ArticleListEntity entity = articleList.get(i);
                if (forMaicheBind) {
                    entity.bindAppId = 5;
                    entity.bindKey = "moon410";
                } else {
                    entity.viewType = -1;
                    entity.bindAppId = 0;
                    entity.bindKey = bindKeys[i];
                    if (entity.bindApp == null) {
                        String bindKey = bindKeys[i];
                        EventTrigger trigger = new EventTrigger(bindKey, 1, 0);
                        App app = OpenWithToutiaoManager.findBindApp(bindKeys[i], 1, trigger);
                        entity.bindApp = app;
                        if (app != null) {
                            AppResourceBinder.applyResource(entity,
                                    entity.bindResource = AppResourceBinder.loadResource(app, trigger, 1));
                        }
                    }
                }
            }
            bindChecker = new ArticleBindChecker("moon461") {
                @Override
                public boolean canBind(ArticleListEntity entity) {
                    // A row is bindable only if it has an app or a bind resource, or is a maiche row
                    // (app id 5, whose app the base check looks up), passes the base check, and the
                    // device was not bound when the rows were built.
                    return (entity.bindApp != null || entity.bindResource != null || entity.bindAppId == 5) && super.canBind(entity) && notBound;
                }
            };
        } else {
            bindChecker = null;
        }
        // With no checker, as on a bound device, every row opens as a normal article.
        AdapterConfig.Builder builder = new AdapterConfig.Builder();
        builder.setItemBackground(R.drawable.toutiao__list_item_trans_selector);
        builder.setBindChecker(bindChecker);
        AdapterConfig config = builder.build();
        final ArticleListDataAdapter adapter = new ArticleListDataAdapter(articleList, config);
        // A one-pixel divider with MATCH_PARENT width (-1) goes above the first row; each row
        // comes from the adapter and gets its own click listener.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == 0) {
                Context context = getContext();
                View divider = new View(context);
                divider.setBackgroundColor(getResources().getColor(R.color.toutiao__color_divider_day));
                relatedContentLayout.addView(divider, new LinearLayout.LayoutParams(-1, 1));
            }
            View view = adapter.getView(i, null, relatedContentLayout);
            relatedContentLayout.addView(view);
            final int position = i;
            final ArticleBindChecker checker = bindChecker;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleDetailApi.reportClick();
                    ArticleListEntity articleEntity = articleList.get(position);
                    // A bindable row fires a MoonManager trigger when forMaicheBind is set,
                    // otherwise opens the bind resource's H5 url or, without one, the bind app for
                    // this article. Other rows open the article; rows with a negative article id
                    // pass their ad id, 0 if that lookup fails.
                    if (checker != null && checker.canBind(articleEntity) && notBound) {
                        if (forMaicheBind) {
                            MoonManager.getInstance()
                                    .trigger(CallalinConfig.getContext(), new EventTrigger(articleEntity.bindKey, 1, 2));
                        } else {
                            EventUtil.onEvent("文章-文章详情-打开头条查看-点击总次数");
                            BindResource bindResource = articleEntity.bindResource;
                            if (bindResource != null && StringUtils.isNotEmpty(bindResource.bindH5Url)) {
                                ArticleNavigator.navigate(articleEntity.bindResource.bindH5Url);
                            } else {
                                Application context = CallalinConfig.getContext();
                                String bindKey = articleEntity.bindKey;
                                OpenWithToutiaoManager.openBindApp(context, articleEntity.bindApp, articleEntity.getArticleId(),
                                        articleEntity.getType(), bindKey, articleEntity.bindResource,
                                        new EventTrigger(bindKey, 1, 0));
                            }
                        }
                        return;
                    }
                    long itemArticleId = adapter.getItemArticleId(position);
                    String itemSource = adapter.getItemSource(position);
                    long adId = 0L;
                    if (itemArticleId < 0L) {
                        try {
                            adId = adapter.getItemAdId(position);
                        } catch (Exception e) {
                            Logger.error("默认替换", e);
                        }
                    }
                    EventUtil.onEvent("文章-文章详情-相关阅读-列表内容点击总数");
                    ArticleNavigator.openArticle(CallalinConfig.getContext(), articleEntity,
                            "" + articleEntity.getCategoryId(), itemSource, adId, -1);
                }
            });
            relatedContentLayout.requestLayout();
        }
    }

    /**
     * Tells the page to replace the picture at index with the given source; callers pass a local
     * file path.
     */
    public final void replaceImage2(int index, String url) {
        evaluateJs("replaceImage('" + index + "','" + url + "')");
    }

    /**
     * Vote data for the page: json is the option array from the vote API or the cache, resultsJson
     * the object of stored counts keyed by option id.
     */
    public class VoteInfo {
        public String json;
        public String resultsJson;

        public VoteInfo() {
        }
    }

}
