package app.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import webview.router.UrlRouterHolder;

/**
 * Opens articles, protocols and web pages from the news and video screens. An article opens through
 * the app's article link (http://toutiao.nav.callalin.cn/article/detail), whose handler picks the
 * detail, photo or video screen from openType; links go to the URL router, and a web link no handler
 * takes opens in the in-app browser.
 */
public final class ArticleNavigator {

    public static final String ARTICLE_DETAIL_URL = "http://toutiao.nav.callalin.cn/article/detail";

    /** Told each time an article is opened. */
    public interface Callback {
        void onDone();
    }

    private static volatile Callback callback;

    private ArticleNavigator() {
    }

    public static void setCallback(Callback articleCallback) {
        callback = articleCallback;
    }

    // ---- links ----

    /**
     * Hands a protocol or link to the URL router; a web link that no handler takes opens in the browser.
     */
    public static boolean navigate(String protocol) {
        if (TextUtils.isEmpty(protocol)) {
            return false;
        }
        if (UrlRouterHolder.open(protocol)) {
            return true;
        }
        return UrlRouterHolder.openFallback(protocol);
    }

    /**
     * A header module of a channel: its article when it carries one, else its link.
     */
    public static boolean navigate(HomeHeaderEntity data, long categoryId) {
        if (data == null) {
            return false;
        }
        if (data.articleListEntity != null && data.articleListEntity.getArticleId() > 0) {
            openArticle(null, data.articleListEntity, String.valueOf(categoryId), data.title, 0L, -1);
            return true;
        }
        return navigate(data.url);
    }

    public static boolean navigate(HomeHeaderEntity data) {
        return data != null && navigate(data, data.categoryId);
    }

    public static boolean openProtocol(String protocol) {
        return navigate(protocol);
    }

    public static boolean open(String url) {
        return navigate(url);
    }

    public static boolean open(Context context, String url) {
        return navigate(url);
    }

    public static boolean openUrl(String url) {
        return navigate(url);
    }

    public static boolean openUrl(Context context, String url) {
        return navigate(url);
    }

    public static boolean openUrl(Context context, String url, String title) {
        return openWebPage(context, url, title);
    }

    public static boolean open(Context context, String url, String title) {
        return openWebPage(context, url, title);
    }

    /**
     * A web page with its title: a link the router takes goes there, any other opens in the in-app browser.
     */
    public static boolean openWebPage(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (UrlRouterHolder.open(url)) {
            return true;
        }
        HtmlExtra extra = new HtmlExtra.Builder().setUrl(url).setTitle(title).build();
        HTML5Activity.launch(context != null ? context : CallalinConfig.getContext(), extra);
        return true;
    }

    // ---- articles ----

    public static void openArticle(Context context, ArticleListEntity entity) {
        openArticle(context, entity, String.valueOf(entity.getCategoryId()), null, 0L, -1);
    }

    public static void open(Context context, ArticleListEntity entity) {
        openArticle(context, entity);
    }

    public static void openArticleEntity(Context context, ArticleListEntity entity) {
        openArticle(context, entity);
    }

    public static void open(Context context, ArticleListEntity entity, int position, String categoryId,
                            String title, long fallbackId, int sourceType) {
        openArticle(context, entity, categoryId, title, fallbackId, sourceType);
    }

    public static void openArticleFrom(Context context, ArticleListEntity entity, String categoryId, String from,
                                       long fallbackId, int sourceType) {
        openArticle(context, entity, categoryId, from, fallbackId, sourceType);
    }

    /**
     * Opens a list entity. An entity with its own link opens that link; an id below 1 falls back to
     * fallbackId.
     */
    public static void openArticle(Context context, ArticleListEntity entity, String categoryId, String title,
                                   long fallbackId, int sourceType) {
        if (entity == null) {
            return;
        }
        if (entity.getArticleId() <= 0 && fallbackId <= 0 && !TextUtils.isEmpty(entity.navProtocol)) {
            navigate(entity.navProtocol);
            return;
        }
        long articleId = entity.getArticleId() > 0 ? entity.getArticleId() : fallbackId;
        openArticle(context, categoryId, articleId, intOrZero(entity.getType()), intOrZero(entity.getCommentCount()),
                null, 0L, intOrZero(entity.getLabelType()), sourceType, entity.getInnerDataType());
    }

    public static void open(Context context, String articleId, long categoryId) {
        openArticle(context, String.valueOf(categoryId), CategoryUtils.parseLong(articleId), 0, 0, null, 0L, 0, -1, 0);
    }

    public static void open(Context context, long articleId, int type, int commentCount, String categoryId) {
        openArticle(context, categoryId, articleId, type, commentCount, null, 0L, 0, -1, 0);
    }

    public static void openArticle(Context context, long articleId, int type, int commentCount, String categoryId) {
        openArticle(context, categoryId, articleId, type, commentCount, null, 0L, 0, -1, 0);
    }

    public static void openArticleWithComments(Context context, long articleId, Integer commentCount, Integer type,
                                               String categoryId, int sourceType, String from) {
        openArticle(context, categoryId, articleId, intOrZero(type), intOrZero(commentCount), from, 0L, 0, sourceType, 0);
    }

    public static void openComments(Context context, long articleId, Integer commentCount, Integer type,
                                    String categoryId, int sourceType, String from) {
        openArticleWithComments(context, articleId, commentCount, type, categoryId, sourceType, from);
    }

    /**
     * Opens an article by its values. Type 5, or type 3 with label type 2, is a video and opens the
     * video screen; other type 3 items open the photo screen; the rest open the detail screen.
     */
    public static void openArticle(Context context, String categoryId, long articleId, int type, int commentCount,
                                   String extra, long adId, int labelType, int sourceType, int innerDataType) {
        if (articleId <= 0) {
            return;
        }
        int openType;
        if (type == 5 || (type == 3 && labelType == 2)) {
            openType = 3;
        } else if (type == 3) {
            openType = 2;
        } else {
            openType = 1;
        }
        Uri.Builder link = Uri.parse(ARTICLE_DETAIL_URL).buildUpon()
                .appendQueryParameter("id", String.valueOf(articleId))
                .appendQueryParameter("openType", String.valueOf(openType));
        if ("-1000".equals(categoryId)) {
            link.appendQueryParameter("ct", "push");
        }
        if (UrlRouterHolder.open(link.build().toString())) {
            Callback listener = callback;
            if (listener != null) {
                listener.onDone();
            }
        }
    }

    private static int intOrZero(Integer value) {
        return value == null ? 0 : value;
    }
}
