/*
 * Shows one video article: an ArticleRequestTask loads it, and articleCallback turns the result
 * into a VideoPlayInfo. The callback then binds a comment view that is inflated on the first load
 * and either creates the child video fragment held in presenter or replays in the existing one.
 * Related articles that arrive before presenter exists wait in relatedArticles and are handed over
 * after the next successful load. Picking another article from the list reruns the same request
 * with the same callback. Each loaded article also sets the toolbar share options and a scale ad,
 * and every pause stores the comment count in NewsDatabase.
 */
package app.video.detail2;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import app.common.CategoryUtils;
import app.common.TimeFormatter;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.category.VideoListFragment3;
import app.news.db.NewsDatabase;
import app.news.db.ShareDialogController;
import app.share.resource.Resource;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.VideoDetailCommentHeaderView;
import cn.callalin.android.qichetoutiao.lib.detail.VideoDetailCommentView;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.manager.views.AdScaleView;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.video.VideoPlayInfo;

import java.util.List;

public class VideoNewsDetailFragment extends BaseVideoNewsFragment implements
        VideoListFragment3.OnArticleSelectedListener {
    /**
     * Set on each non-null load result, and onArticleSelected compares against it to skip
     * reloading the same id.
     */
    public long lastArticleId;
    /**
     * Null until the first successful video load. loadData, onPause and getShareTitle fall back to
     * articleId or a default text while it is null.
     */
    public ArticleEntity article;
    public VideoDetailCommentView commentView;
    /**
     * Filled only while presenter is null, and cleared once handed to presenter after a successful
     * load.
     */
    public List<ArticleListEntity> relatedArticles;       // 相关视频列表
    public VideoNewsActivity.VideoConfig videoConfig;
    /**
     * Read from the arguments in onCreateView and applied only when the comment view is first
     * inflated. Later rebinds pass false instead.
     */
    public boolean fallUpComment;
    /**
     * Looked up in onViewCreated and used by loadScaleAd after each non-null article result.
     */
    public AdScaleView adScaleView;

    /**
     * Shared by loadData and onArticleSelected, so the first load and every later selection go
     * through the same success and failure path.
     */
    public ArticleApiCallback<ArticleEntity> articleCallback = new ArticleApiCallback<ArticleEntity>() {
        @Override
        public boolean isDestroyed() {
            return VideoNewsDetailFragment.this.isDestroyed();
        }

        @Override
        public void onApiStarted() {
            // Once the video fragment exists, loading is shown inside it. Before that, the whole
            // fragment shows its own loading state.
            if (presenter != null) {
                presenter.showLoading();
            } else {
                showLoadingState();
            }
        }

        @Override
        public void onApiSuccess(ArticleEntity article) {
            if (isDestroyed()) {
                return;
            }
            // A null result takes the failure path: a toast, plus the no-network state when there
            // is no presenter yet.
            if (article == null) {
                onApiFailure(new Exception("获取文章失败~"));
                return;
            }
            // Recorded before the play info is checked, so a later selection of this id is skipped
            // even when no video could be parsed from it.
            lastArticleId = article.getArticleId();
            VideoPlayInfo videoPlayInfo = NewsUtils.parseVideoPlayInfo(article.getMediaContent(), article.getTitle());
            // Runs before the video fragment is created or replayed, so the download URL, play
            // type and tordaRiaId are already in videoConfig when showVideoDetail passes it on.
            applyDownloadInfo(article);
            // With no playable video there is no rebinding, but the share options, comment button
            // and ad below are still set from this article.
            if (videoPlayInfo == null) {
                if (presenter == null) {
                    showNoNetState();
                } else {
                    presenter.stopVideo();
                    onApiFailure(new Exception("获取数据失败"));
                }
            } else {
                // For example "<date>发布  查看原文\n<summary>". The link text needs a non-empty source
                // URL and getShowSourceUrl() true. The summary line needs a non-empty summary.
                videoPlayInfo.description = TimeFormatter.formatChineseDate(article.getPublishTime())
                        + "发布"
                        + ((StringUtils.isEmpty(article.getSourceUrl()) || !article.getShowSourceUrl()) ? "" : "  查看原文")
                        + ((StringUtils.isEmpty(article.getSummary())) ? "" : "\n" + article.getSummary());
                // Only lock type 1 sets needToLock.
                videoPlayInfo.needToLock = article.getLockType() == 1;
                videoPlayInfo.articleId = article.getArticleId();
                // The argument string is parsed first. For example, a parsed 0 or -2 falls back to
                // the article's category, while -1 is kept as is.
                videoPlayInfo.categoryId = CategoryUtils.parseLong(getArguments().getString("qc_extra_category_id"));
                // without a usable category id from the arguments, use the article's own category
                if (videoPlayInfo.categoryId <= 0 && videoPlayInfo.categoryId != -1) {
                    videoPlayInfo.categoryId = article.getCategoryId();
                }
                hideLoadingContainer();
                // The article field is assigned only here, after a playable video was found.
                VideoNewsDetailFragment.this.article = article;
                // Stores the larger of the fragment's commentCount and the server's count. For
                // example, a local 12 against a server 10 saves 12.
                NewsUtils.saveUserRead(VideoNewsDetailFragment.this.article, 5, -1,
                        Math.max(commentCount,
                                VideoNewsDetailFragment.this.article.getCommentCount()), null);
                showVideoDetail(VideoNewsDetailFragment.this.article, videoPlayInfo);
                // By now showVideoDetail has created presenter if it was missing, so the parked
                // list can be delivered. Clearing it keeps it from being delivered twice.
                if (CollectionUtils.isNotEmpty(relatedArticles)) {
                    presenter.setRelatedArticles(relatedArticles, VideoNewsDetailFragment.this);
                    relatedArticles = null;
                }
                setToolbarArticle(article.getArticleId(), article.getCommentCount(), article.getShareLink(), article.getAuthorMcId());
                // Needed when the comment view already existed: showVideoDetail sets the config
                // only on first inflation, and applyDownloadInfo may have changed it.
                commentView.setVideoConfig(videoConfig);
            }
            // Built from the non-null article on every result, whether or not a video was
            // playable.
            ShareDialogController.ShareConfig shareConfig = new ShareDialogController.ShareConfig();
            shareConfig.showZan = true;
            shareConfig.zanCount = article.getUpCount();
            shareConfig.showCai = true;
            shareConfig.caiCount = article.getDownCount();
            shareConfig.showFontSetting = false;
            shareConfig.showCollect = false;
            shareConfig.source = "detail";
            shareConfig.showReport = true;
            shareConfig.showCopyLink = true;
            shareConfig.subtitle = article.getShareLink();
            shareConfig.setArticleId(article.getArticleId());
            shareConfig.showSaturn = ShareDialogController.isSupported();
            shareConfig.fromArticle(article);
            toolbar.setShareOption(shareConfig);
            toolbar.initCarShowAction();
            // The listener is replaced on each load. It opens the comment event and, if the
            // comment view exists, calls setSelectionHot.
            toolbar.getBtnComment().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbar.openCommentEvent();
                    if (commentView != null) {
                        commentView.setSelectionHot();
                    }
                }
            });

            // Requested again for every non-null article result.
            loadScaleAd(article);
        }

        private void loadScaleAd(ArticleEntity article) {
            // The tordaria and serial extras are only sent for positive ids.
            AdOptions.Builder adOptions = new AdOptions.Builder(236);
            // The articleId extra is always sent, whatever its value.
            adOptions.addExtra("articleId", String.valueOf(article.getArticleId()));
            if (article.getTordaRiaId() > 0) {
                adOptions.addExtra("tordaRiaId", String.valueOf(article.getTordaRiaId()));
            }
            if (article.getMainSerials() > 0) {
                adOptions.addExtra("mainCarId", String.valueOf(article.getMainSerials()));
            }
            // The callback reports the fragment's destroyed state to the ad loader.
            adScaleView.loadAd(adOptions, new ApiCallback3() {
                @Override
                public boolean isDestroyed() {
                    return VideoNewsDetailFragment.this.isDestroyed();
                }
            });
        }

        @Override
        public void onApiFailure(Exception exception) {
            // When a video fragment already exists it is left as it is, and only the toast is
            // shown.
            if (presenter == null) {
                showNoNetState();
            }
            ToastUtils.showToast("加载视频失败，请点击列表重试~");
        }

        @Override
        public void onApiFinished() {

        }
    };

    @Override
    public void retryLoad() {
        // Only removes the cached article for articleId from NewsDatabase. It does not start a
        // request itself.
        NewsDatabase.getInstance().deleteArticle(articleId);
    }

    @Override
    public void loadData() {
        // Despite its name, this holds an article id: the shown article's id, or the articleId
        // argument before the first successful load.
        long categoryId = article == null ? articleId : article.getArticleId();
        String tag = getString(R.string.toutiao__car_service);
        ArticleRequestTask task = new ArticleRequestTask(articleCallback,
                categoryId,
                tag,
                getArguments().getString("qc_extra_category_id"));
        ApiExecutor.execute(task);
    }


    /**
     * Called from showVideoDetail right after the comment view is inflated. A loaded list goes
     * straight to presenter, or waits in relatedArticles until one exists.
     */
    public final void bindRelatedData() {
        if (commentView != null) {
            commentView.setRelatedDataComplete(new VideoDetailCommentHeaderView.RelatedDataCallback() {
                @Override
                public void onRelatedDataLoaded(List<ArticleListEntity> list) {
                    if (presenter != null) {
                        presenter.setRelatedArticles(list, VideoNewsDetailFragment.this);
                    } else {
                        relatedArticles = list;
                    }
                }
            });
        }
    }

    @Override
    public void onArticleSelected(long articleId) {
        // Reselecting the article already loaded does nothing.
        if (articleId == lastArticleId) {
            return;
        }
        // getString and getArguments below need an attached fragment, so selections made while
        // detached are dropped.
        if (!isAdded()) {
            return;
        }
        String tag = getString(R.string.toutiao__car_service);
        ArticleRequestTask task = new ArticleRequestTask(articleCallback,
                articleId,
                tag,
                getArguments().getString("qc_extra_category_id"));
        ApiExecutor.execute(task);
    }

    @Override
    public String getStatName() {
        return "页面：新闻-视频-详情";
    }

    @Override
    public Resource<String> getShareResource() {
        return NewsUtils.getArticleShareImage(article);
    }

    @Override
    public String getShareTitle() {
        return (article == null) ? "分享文章详情" : NewsUtils.getArticleShareTitle(article);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The comment view exists only after the first playable load, hence the null check here
        // and in the lifecycle methods below.
        if (commentView != null) {
            commentView.onConfigurationChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values come from the keys written by newInstance and are read before the base view
        // is built.
        videoConfig = (VideoNewsActivity.VideoConfig) getArguments().getSerializable("__video_config_key__");
        fallUpComment = getArguments().getBoolean("__fall_up_comment__", false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentView != null) {
            commentView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, keyed by the shown article's id, or articleId before any load.
        NewsDatabase.getInstance().updateCommentCount(article == null ? articleId : article.getArticleId(), commentCount);
        // Forwarded after the count has been saved.
        if (commentView != null) {
            commentView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentView != null) {
            commentView.onResume();
        }
    }

    /**
     * Each parameter goes under its own argument key. currentPlayingId is stored as
     * "__key_seek_to" and openCommentInput as the fall-up flag. videoConfig must be Serializable
     * to be stored.
     */
    public static VideoNewsDetailFragment newInstance(long articleId,
                                                      int imageCount,
                                                      String categoryId,
                                                      String topicId,
                                                      int currentPlayingId,
                                                      VideoNewsActivity.VideoConfig videoConfig,
                                                      boolean openCommentInput) {
        VideoNewsDetailFragment fragment = new VideoNewsDetailFragment();
        Bundle args = new Bundle();
        args.putLong("__key_article_id", articleId);
        args.putInt("__key_article_count", imageCount);
        args.putString("qc_extra_category_id", categoryId);
        args.putString("__key_topic_id", topicId);
        args.putInt("__key_seek_to", currentPlayingId);
        args.putSerializable("__video_config_key__", videoConfig);
        args.putBoolean("__fall_up_comment__", openCommentInput);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Changes the shared videoConfig in place and does nothing when it is null. An http or https
     * download URL gives play type 1, plus "b" for playAbtest when the SDK is below 16 or kemu is
     * empty. Any other value gives play type 0 and leaves playAbtest unchanged.
     */
    public final void applyDownloadInfo(final ArticleEntity article) {
        if (videoConfig != null) {
            videoConfig.downloadUrl = NewsUtils.parseJsonUrl(article.getDownloadInfo());
            if (URLUtil.isNetworkUrl(videoConfig.downloadUrl)) {
                videoConfig.playType = 1;
                if ((Build.VERSION.SDK_INT < 16 || StringUtils.isEmpty(videoConfig.kemu))) {
                    videoConfig.playAbtest = "b";
                }
            }
            else {
                videoConfig.playType = 0;
            }
            videoConfig.tordaRiaId = article.getTordaRiaId();
        }
    }

    public final void showVideoDetail(final ArticleEntity article, VideoPlayInfo videoPlayInfo) {
        // When the view is gone and no comment view exists, no comment view is created, but the
        // video fragment below is still created or replayed.
        if (commentView == null && getView() != null) {
            ViewGroup container = (ViewGroup) getView().findViewById(R.id.video_news_middle_container);
            LayoutInflater.from(getContext()).inflate(R.layout.toutiao__video_detail_comment_view_root, container);
            commentView = container.findViewById(R.id.comment_view);
            commentView.setFallUpComment(fallUpComment);
            commentView.bindArticle(article, videoPlayInfo.videoTitle, videoPlayInfo.description);
            bindRelatedData();
            commentView.setOnSelectVideo(this);
            commentView.setOnCommentListener(this);
            commentView.setVideoConfig(videoConfig);
        } else {
            if (commentView != null) {
                commentView.setFallUpComment(false);
                commentView.bindArticle(article, videoPlayInfo.videoTitle, videoPlayInfo.description);
            }
        }
        if (presenter == null) {
            presenter = VideoDetailFragment.newInstanceWithConfig(videoPlayInfo, videoConfig);
            // commitAllowingStateLoss lets a result that arrives after the state was saved still
            // attach the video fragment, without an exception.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.video_news_video_container, presenter)
                    .commitAllowingStateLoss();
        } else {
            // Later loads reuse the one video fragment, passing it the new play info and the
            // updated config.
            presenter.playWithConfigAndPermissionCheck(videoPlayInfo, videoConfig);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after the base view is created, before any article result can call
        // loadScaleAd.
        adScaleView = view.findViewById(R.id.news_scale_ad_view);
    }
}
