/*
 * Base of a video article detail screen: it inflates the layout with a loading or no-network
 * overlay and a bottom comment toolbar, and leaves the loading itself to subclasses through
 * loadData and retryLoad. onCreateView must run first, since it fills the view fields;
 * onActivityCreated then reads the article and topic ids from the arguments, wires the listeners
 * and starts loadData. The comment count lives in commentCount and is pushed to the toolbar by
 * each callback that reports a new total.
 */
package app.video.detail2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.comment.support.CommentHost;
import app.news.db.BaseToutiaoFragment;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;

public abstract class BaseVideoNewsFragment extends BaseToutiaoFragment implements NewsDetailsToolBar.OnToolbarActionListener, CommentHost, View.OnClickListener, CommentListener {
    public VideoDetailFragment presenter;
    public long articleId;
    public String topicId;
    public View loadingContainer;
    public View loadingView;
    public View noNetView;
    public NewsDetailsToolBar toolbar;
    public int commentCount;

    public BaseVideoNewsFragment() {
    }

    public boolean isPresenterReady() {
        // True only while a presenter is set and its video is playing; a null presenter gives
        // false.
        return this.presenter != null && this.presenter.isVideoPlaying();
    }

    /**
     * The overlay methods need the views found in onCreateView; before it runs, these fields are
     * null.
     */
    public void showLoadingState() {
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.noNetView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public void showNoNetState() {

        this.loadingContainer.setVisibility(View.VISIBLE);
        this.noNetView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    public void hideLoadingContainer() {
        this.loadingContainer.setVisibility(View.GONE);
    }

    public final void adjustVideoHeight() {
        // No view yet, or it is already gone: nothing to resize.
        if (this.getView() == null) {
            return;
        }

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        // Height of a 16:9 frame at full width in integer pixels: a 1080-pixel-wide screen gives
        // 1080 * 9 / 16 = 607, and the middle container starts that far down.
        int videoHeight = deviceWidth * 9 / 16;
        View videoContainer = this.getView().findViewById(R.id.video_news_middle_container_root);
        android.view.ViewGroup.MarginLayoutParams lp = (android.view.ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
        lp.topMargin = videoHeight;
    }

    public void setToolbarArticle(long articleId, int commentCount, String articleTitle, String articleCoverUrl) {
        if (this.toolbar != null) {
            // The toolbar is null before onCreateView, so the call is skipped then.
            this.toolbar.setArticleId(articleId, 5, articleTitle, articleCoverUrl);
            this.toolbar.setCommentCount(commentCount);
        }
    }

    @Override
    public void updateCommentCount(int commentCount) {
        // The field is kept even with no toolbar, so the count is not lost.
        this.commentCount = commentCount;
        if (this.toolbar != null) {
            this.toolbar.setCommentCount(commentCount);
        }
    }

    public boolean commentInCurrentPage() {
        return true;
    }

    @Override
    public void setCommentEnabled(boolean enabled) {
        if (this.toolbar != null) {
            this.toolbar.onCurrentCommentFinished(enabled);
        }
    }

    public boolean doInterception() {
        return false;
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.noNetView.setOnClickListener(this);
        // Missing keys give 0 for the id and null for the topic, as Bundle returns for absent
        // entries.
        this.articleId = this.getArguments().getLong("__key_article_id");
        // Starts at 0; the toolbar shows 0 until a comment callback reports the real total.
        this.commentCount = 0;
        this.topicId = this.getArguments().getString("__key_topic_id");
        this.toolbar.setOnToolbarActionListener(this);
        // Listener and toolbar are set before loadData, so results coming back find them in place.
        this.setToolbarArticle(this.articleId, this.commentCount, null, null);
        this.loadData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.toolbar != null) {
            this.toolbar.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onClick(View v) {
        // Only a tap on the no-network message reloads, and the subclass hook retryLoad runs
        // before loadData.
        if (v.getId() == R.id.no_net_msg) {
            retryLoad();
            this.loadData();
        }

    }

    public abstract void retryLoad();

    public abstract void loadData();

    public void onCommentSuccess(CommentListJsonData commentListJsonData, int totalCount) {
        this.commentCount = totalCount;
        if (this.toolbar != null) {
            this.toolbar.setCommentCount(totalCount);
        }

    }

    public void onLoginSuccess(Intent data) {
    }

    public void onCommentSuccess(Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.adjustVideoHeight();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.toutiao__fragment_video_news, container, false);
        this.loadingView = root.findViewById(R.id.loading_progress);
        this.noNetView = root.findViewById(R.id.no_net_msg);
        this.loadingContainer = root.findViewById(R.id.video_news_no_net_or_loading);
        // The overlay is visible from creation, covering the page until hideLoadingContainer is
        // called.
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.toolbar = (NewsDetailsToolBar) root.findViewById(R.id.video_news_bottom_toolbar);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        int videoHeight = deviceWidth * 9 / 16;
        // Same offset as adjustVideoHeight, applied to the fresh layout so its first layout pass
        // already has it.
        View videoContainer = root.findViewById(R.id.video_news_middle_container_root);
        android.view.ViewGroup.MarginLayoutParams lp = (android.view.ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
        lp.topMargin = videoHeight;
        return root;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onLoaded(DataType dataType, int totalCount) {
        // onLoaded and onCommentSuccess follow the same count rule as updateCommentCount.
        this.commentCount = totalCount;
        if (this.toolbar != null) {
            this.toolbar.setCommentCount(totalCount);
        }

    }

    @Override
    public void onLoading(DataType dataType) {

    }

    @Override
    public void onLoadFail(DataType dataType, Exception e) {

    }
}
