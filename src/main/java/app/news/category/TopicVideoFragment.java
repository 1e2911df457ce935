/*
 * Plays the videos of one topic: the topic list fills a child list fragment, and each selection
 * loads that article into a child player. loadData requests the topic by topicId and articleId2;
 * onApiSuccess checks the first topic's items, builds VideoListFragment3 and then selects
 * articleId2. Each selection comes back through onArticleSelected, which requests the article with
 * articleListener. That listener creates the player on first success and only switches its source
 * later, then updates the toolbar, comment count and description header. selectedArticleId and
 * selectedArticleFailed, shared by the selection and article callbacks, decide whether a repeat
 * selection is requested again, and onDestroy saves the last selection as watch history.
 */
package app.news.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.article.api.BaseArticleApi;
import app.comment.support.CommentCountLoader;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.share.resource.Resource;
import app.video.detail2.ArticleApiCallback;
import app.video.detail2.ArticleRequestTask;
import app.video.detail2.BaseVideoNewsFragment;
import app.video.detail2.NewsUtils;
import app.video.detail2.VideoDetailFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.AllTopicsEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.video.VideoPlayInfo;

import java.util.ArrayList;

/**
 * 专题、大家聊视频
 */
public class TopicVideoFragment extends BaseVideoNewsFragment
        implements ArticleApiCallback<AllTopicsEntity>, VideoListFragment3.OnArticleSelectedListener {

    /**
     * Replaced by the share title of each article that loads, and also used as the second half of
     * the watch-history title.
     */
    public String shareTitle = "视频专辑"; //分享的标题

    /**
     * Assigned before the response is checked, so it keeps a rejected response too, and
     * recordWatchHistory can still run with it.
     */
    public AllTopicsEntity topicData;

    public VideoListFragment3 listFragment;
    public CommentCountLoader commentBar;
    /**
     * Read from the arguments in onCreateView and 0 when absent; if the ID is not in the loaded
     * list, the list selects its first row instead.
     */
    public long articleId2;//页面跳转带过来的文章ID

    public String channelName;//请求文章时使用的频道名称
    /**
     * Read from the arguments only after a topic load succeeds, so it stays 0 until then.
     */
    public int videoListType;


    /**
     * 当前选中的文章ID
     */
    public long selectedArticleId;

    /**
     * Set by articleListener on failure so that selecting the same article again sends a new
     * request.
     */
    private boolean selectedArticleFailed;


    @Override
    public void loadData() {
        ApiExecutor.execute(new TopicLoadTask(this, topicId, articleId2));
    }

    @Override
    public String getStatName() {
        return "页面：新闻－视频专辑";
    }

    @Override
    public void retryLoad() {

    }

    /**
     * Runs from onDestroy and does nothing without topic data or a topicId. For subject "A", the
     * title becomes "A->" plus the share title; type 2 saves 1024, and any other type, including 0
     * before loading, saves 2048.
     */
    public final void recordWatchHistory() {
        if (topicData != null && StringUtils.isNotEmpty(topicId)) {
            ArticleEntity articleEntity = new ArticleEntity();
            articleEntity.setArticleId(selectedArticleId);
            articleEntity.setTitle(topicData.subjectName + "->" + shareTitle);
            articleEntity.setCategoryId(-1L);
            NewsUtils.saveUserRead(articleEntity,
                    5,
                    videoListType == 2 ? 1024 : 2048,
                    commentCount, topicId);
        }

    }

    @Override
    public Resource<String> getShareResource() {
        return null;
    }

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public void onApiFailure(Exception exception) {
        // Also called by onApiSuccess when the response has no usable items, so an empty topic
        // shows the same no-network state as a failed request.
        showNoNetState();
    }

    @Override
    public void onApiFinished() {

    }

    @Override
    public void onApiStarted() {
        showLoadingState();
    }


    /**
     * 视频选集回调
     */
    public ArticleApiCallback<ArticleEntity> articleListener = new ArticleApiCallback<ArticleEntity>() {

        @Override
        public boolean isDestroyed() {
            return TopicVideoFragment.this.isDestroyed();
        }

        @Override
        public void onApiSuccess(ArticleEntity data) {
            // The article request can finish after the page is gone, and the steps below would use
            // the child fragment manager.
            if (isDestroyed()) {
                return;
            }


            // Sent through onApiFailure so the failed flag is set and a tap on the same row
            // retries.
            if (data == null) {
                onApiFailure(new Exception("获取文章失败~"));
                return;
            }

            shareTitle = NewsUtils.getArticleShareTitle(data);

            // 解析player参数
            VideoPlayInfo videoPlayInfo = NewsUtils.parseVideoPlayInfo(data.getMediaContent(), data.getTitle());
            // Without a player there is nothing else on the page to keep, so the whole page shows
            // the no-network state; with a player, the current video is stopped and the failure
            // flag is set.
            if (videoPlayInfo == null) {
                if (presenter == null) {
                    showNoNetState();
                } else {
                    presenter.stopVideo();
                    onApiFailure(new Exception("获取数据失败"));
                }
            } else {
                // Only lock type 1 marks the video as locked.
                videoPlayInfo.needToLock = data.getLockType() == 1;
                videoPlayInfo.articleId = data.getArticleId();
                videoPlayInfo.categoryId = data.getCategoryId();
                // The first article that parses creates the player and hides the loading
                // container; later articles reuse the same player.
                if (presenter == null) {
                    // 创建播放器
                    hideLoadingContainer();
                    presenter = VideoDetailFragment.newInstanceDefault(videoPlayInfo);
                    getChildFragmentManager().beginTransaction().replace(R.id.video_news_video_container, presenter)
                            .commitAllowingStateLoss();
                } else {
                    // 切换视频源
                    presenter.playWithPermissionCheck(videoPlayInfo);
                }
                setToolbarArticle(data.getArticleId(), data.getCommentCount().intValue(), data.getShareLink(), data.getAuthorMcId());

                // The loader is created once with the status bar color and later only rebound to
                // each new article ID.
                if (commentBar != null) {
                    commentBar.bindAndLoad(data.getArticleId(), TopicVideoFragment.this);
                } else {
                    commentBar = new CommentCountLoader(data.getArticleId(), CallalinConfig.getContext().getResources().getColor(R.color.core__status_bar_color), TopicVideoFragment.this);
                }

                // 显示视频说明
                if (listFragment != null) {
                    // Fills the list's header with this article's description, taking title and
                    // description from the parsed play info.
                    listFragment.showVideoDescription(data, videoPlayInfo.videoTitle, videoPlayInfo.description);
                }
            }


        }

        @Override
        public void onApiFailure(Exception exception) {
            // Only the flag and a toast; the player keeps whatever it showed before.
            selectedArticleFailed = true;
            ToastUtils.show("加载视频失败，请点击列表重试~");
        }

        @Override
        public void onApiFinished() {

        }

        @Override
        public void onApiStarted() {
            // On the first article there is no player yet, so the page's own loading state stays
            // visible.
            if (presenter != null)
                presenter.showLoading();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, as newInstance ensures.
        articleId2 = getArguments().getLong("__key_article_id", 0);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The comment loader is released before the history entry is written; both need only
        // fields that are already set.
        if (commentBar != null) {
            commentBar.release();
        }
        recordWatchHistory();
    }


    @Override
    public void onArticleSelected(long selectedId) {
        // Reselecting the current article does nothing unless its request failed, so there is no
        // duplicate request or stat event.
        if (selectedArticleId == selectedId && !selectedArticleFailed) {
            return;
        }
        // Example: if article 7 failed and is tapped again, the check above lets it through and
        // the flag is cleared before the new request.
        selectedArticleId = selectedId;
        selectedArticleFailed = false;

        EventUtil.onEvent("新闻-视频专辑-点击视频");

        // channelName was set in onApiSuccess before the list fragment existed, so it is filled by
        // the time any selection arrives.
        ApiExecutor.execute(new ArticleRequestTask(articleListener, selectedId, channelName, null));

    }

    /**
     * 视频页面入口
     */
    public static TopicVideoFragment newInstance(String topicId, int type, long articleId) {
        // The keys must match what onCreateView, onApiSuccess and the base class read: article ID
        // with default 0, and list type.
        TopicVideoFragment fragment = new TopicVideoFragment();
        Bundle args = new Bundle();
        args.putString("__key_topic_id", topicId);
        args.putInt("__video_list_type_key", type);
        args.putLong("__key_article_id", articleId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onApiSuccess(AllTopicsEntity data) {

        topicData = data;

        // Only the first topic is used; a missing response, no topics or an empty first item list
        // all fall to onApiFailure.
        if (data == null || CollectionUtils.isEmpty(data.topics) || CollectionUtils.isEmpty(data.topics.get(0).itemList)) {
            onApiFailure(new Exception("数据获取失败"));
            return;
        }

        channelName = getString(R.string.toutiao__car_service);
        // An empty conversion result is rejected the same way as empty raw items.
        ArrayList<ArticleListEntity> dataList = BaseArticleApi.toArticleListEntities(data.topics.get(0).itemList, -999L);
        if (CollectionUtils.isEmpty(dataList)) {
            onApiFailure(new Exception("数据获取失败"));
            return;
        }

        videoListType = getArguments().getInt("__video_list_type_key");
        listFragment = VideoListFragment3.newInstance(dataList,
                topicData.subjectName,topicData.subjectDescription,
                topicId, data.subjectBannerUrl, videoListType);

        // Set before the commit so selections reach this fragment; the list's onActivityCreated
        // assigns this same parent fragment again.
        listFragment.setListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.video_news_middle_container, listFragment)
                .commitAllowingStateLoss();

        // selectArticle does nothing until the list fragment's onActivityCreated has filled its
        // article list and adapter, so the call is handed to ToastUtils.post instead of made right
        // after the commit.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                listFragment.selectArticle(articleId2);
            }
        });
    }
}
