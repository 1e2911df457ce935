package app.comment.support;

import android.content.Context;
import android.net.Uri;

import app.common.CategoryUtils;
import app.video.detail2.NewsDetailHost;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.common.CommentHotView;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.reform.activity.CommentDetailActivity;
import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.qichetoutiao.lib.detail.ToutiaoCommentListView;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

/**
 * Joins the news pages to the comment module: an article's comments are the module's comments of
 * the news place (PLACE_TOKEN) whose topic is the article id.
 */
public final class CommentHelper {

    /** The place of the news articles' comments; no file names it (README). */
    public static final String PLACE_TOKEN = "toutiao";

    private CommentHelper() {
    }

    /** The comment config of an article's comments. */
    public static CommentConfig articleConfig(long articleId) {
        return new CommentConfig(PLACE_TOKEN, String.valueOf(articleId));
    }

    /**
     * The news link of a comment's detail page (comment/detail?commentId=...&articleId=...): the
     * comment with its replies, in the comment module's detail page.
     */
    public static void registerCommentLinkHandler() {
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/comment/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                long commentId = CategoryUtils.parseLong(uri.getQueryParameter("commentId"));
                long articleId = CategoryUtils.parseLong(uri.getQueryParameter("articleId"));
                if (commentId <= 0 || articleId <= 0) {
                    return false;
                }
                CommentDetailActivity.launch(new CommentDetailConfig(commentId, articleConfig(articleId)));
                return true;
            }
        });
    }

    /**
     * Binds an article's comment list. An article id of 0 is the page's own (a NewsDetailHost's);
     * the category the page was opened from doesn't change the comments. The listener hears the
     * comment count.
     */
    public static void bindComments(ToutiaoCommentListView view, long articleId, long categoryId, int themeColor,
                                    CommentListener listener) {
        if (articleId <= 0 && listener instanceof NewsDetailHost) {
            articleId = ((NewsDetailHost) listener).getArticleId();
        }
        view.bind(articleConfig(articleId), themeColor, listener);
    }

    /** Binds and loads an article's hot comments, on the page's theme colour. */
    public static void bindHotComments(CommentHotView view, long articleId, int themeColor, CommentListener listener) {
        view.bind(articleConfig(articleId), themeColor, listener);
    }
}
