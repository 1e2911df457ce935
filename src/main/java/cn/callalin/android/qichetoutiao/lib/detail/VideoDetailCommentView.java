package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;
import android.util.AttributeSet;

import app.comment.support.CommentHelper;
import app.news.category.VideoListFragment3;

import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

/**
 * A video article's comment list under its video header (title, description, related videos,
 * actions: VideoDetailCommentHeaderView). Binding an article shows it in the header and its
 * comments below; with fall-up-comment the list opens at the comments.
 */
public class VideoDetailCommentView extends ToutiaoCommentListView {
    public final VideoDetailCommentHeaderView headerView;
    public CommentListener onCommentListener;
    public boolean fallUpComment;
    public boolean articleBound;

    public VideoDetailCommentView(Context context) {
        this(context, null);
    }

    public VideoDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new VideoDetailCommentHeaderView(context);
        setTopHeader(headerView);
    }

    public void bindArticle(ArticleEntity article, String title, String desc) {
        if (articleBound) {
            headerView.updateArticle(article, title, desc);
        } else {
            headerView.setArticle(article, title, desc, true);
            articleBound = true;
        }
        int color = getResources().getColor(cn.callalin.android.qichetoutiao.lib.R.color.toutiao__title_bar_news_detail_background_color);
        CommentHelper.bindComments(this, article.getArticleId(), -1000L, color, onCommentListener);
        CommentHelper.bindHotComments(getCommentHotView(), article.getArticleId(), color, onCommentListener);
        loadData();
        if (fallUpComment) {
            setSelectTop();
        }
    }

    public void setVideoConfig(VideoNewsActivity.VideoConfig config) {
        headerView.setVideoConfig(config);
    }

    public void setFallUpComment(boolean fallUpComment) {
        this.fallUpComment = fallUpComment;
    }

    /** The page sets its listener after the first bind: the count asked for then reaches it too. */
    public void setOnCommentListener(CommentListener listener) {
        onCommentListener = listener;
        if (countLoader != null) {
            countLoader.listener = listener;
        }
    }

    public void setOnSelectVideo(VideoListFragment3.OnArticleSelectedListener listener) {
        headerView.setOnSelectVideo(listener);
    }

    public void setRelatedDataComplete(VideoDetailCommentHeaderView.RelatedDataCallback callback) {
        headerView.setRelatedDataComplete(callback);
    }

    /** Scrolls to the hot comments, just below the video header. */
    public void setSelectionHot() {
        setSelectTop();
    }

    /** The header is laid out again for the new orientation. */
    public void onConfigurationChanged() {
        headerView.requestLayout();
    }

    public void onResume() {
        headerView.refresh();
    }

    public void onPause() {
        headerView.release();
    }

    public void onDestroy() {
        headerView.destroy();
        commentList.release();
        if (countLoader != null) {
            countLoader.release();
        }
    }
}
