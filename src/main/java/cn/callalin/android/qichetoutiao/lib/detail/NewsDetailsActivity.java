/*
 * Shows one article in a detail screen and wires it to comments, sharing, video playback and
 * analytics. loadData picks the article id from intent extras or a deep link. initViews then
 * defers setupDetailView and requestArticle, and the API callback hands the loaded ArticleEntity
 * to applyArticle, which fills a NewsDetailView installed as the header row of the comment list.
 * The list's scroll listener and the toolbar's comment button both set the title text and the
 * right-container visibility with the same three-band rule on the header's scroll offset.
 * Fullscreen web video and in-page playback hide the system bars and force landscape until they
 * end. The destroyed2 flag, set in onDestroy and cleared in onResume, is checked by most posted
 * runnables so that late callbacks do nothing after teardown.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.Config;
import app.support.common.base.statusbar.StatusBarUtils;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.comment.support.CommentHelper;
import app.video.detail2.ArticleApiCallback;
import app.video.detail2.ArticleRequestTask;
import app.video.detail2.NewsDetailHost;
import app.video.detail2.NewsUtils;
import app.video.detail2.VideoDetailFragment;
import app.client.base.news.feed.video.ad.AdHandlerStore;
import app.news.category.BackgroundExecutor;
import app.common.CategoryUtils;
import app.common.DimensionUtils;
import app.share.resource.Resource;
import share.dialog.ShareDialogFragment;
import cn.callalin.android.video.widgets.CallalinVideoView.FullScreenListener;
import app.video.playback.VideoPlayer;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentHotView;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.GuideHelper;
import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.VideoPlayInfo;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the toolbar, comment, host, playback and fullscreen listener interfaces, so this one
 * activity receives callbacks from all of those components and routes them into the same shared
 * fields.
 */
public class NewsDetailsActivity extends BaseActivity implements NewsDetailsToolBar.OnToolbarActionListener, CommentListener, NewsDetailHost, video.player.PlaybackListener, FullScreenListener {
    /**
     * Becomes true only in onDestroy and goes back to false in every onResume; delayed runnables
     * and articleCallback.isDestroyed read it to skip work on a torn-down screen.
     */
    public boolean destroyed2 = false;
    /**
     * Can be overwritten several times: by the numeric extra, then the string extra, then a
     * deep-link query, later by the id of the loaded entity in applyArticle, and by each joke swap
     * in onClick.
     */
    public long articleId;
    public boolean isJoke;
    public boolean isJokeInToutiao;
    public boolean isBrandStory;
    public boolean isLightConfig;
    public boolean isForMaicheBind;
    public String categoryId;
    public String openFrom;
    /**
     * Read from resources in onCreate, before the deferred setupDetailView hands it to both
     * CommentHelper bindings.
     */
    public int titleBarBackgroundColor;

    /**
     * Raised once per applied article and once per refresh() call; the joke button stops loading
     * new articles once it reaches 10.
     */
    public int refreshCount;
    public NewsDetailView detailView;
    public ToutiaoCommentListView commentListView;

    /**
     * Set in loadData; release subtracts it from the end time to get the dwell time.
     */
    public long startTimeMillis;
    public int commentCount;
    public ArticleEntity article;
    public boolean backToAppClicked = false;
    public boolean backToAppShown = false;
    /**
     * Flipped on every comment-button press and cleared whenever the list comes to rest, so the
     * next press after a manual scroll always jumps to the comments first.
     */
    public boolean commentToggled = false;

    public View titleBarRoot;
    /**
     * Non-null only while a fullscreen web view is shown; it acts as a single slot, so a second
     * show request is rejected until this one is hidden.
     */
    public View customView;
    public ViewGroup fullscreenContainer;
    public int firstVisibleItem;

    /**
     * Set by playVideo; hideVideoFragment and onBackPressed test it to decide whether a floating
     * video is on screen.
     */
    public VideoDetailFragment videoFragment;

    /**
     * Moves a fullscreen view requested by the web content into fullscreenContainer, hiding the
     * comment list meanwhile, and restores the list and portrait orientation when the content asks
     * to leave fullscreen.
     */
    public class CustomViewChromeClient extends WebChromeClient {
        public WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Forwards to the three-argument overload with orientation 0; that overload ignores
            // the value and always forces landscape.
            this.onShowCustomView(view, 0, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Without a shown view there is nothing to remove, and returning early also keeps the
            // web callback from being told twice.
            if (customView == null) {
                return;
            }
            // Hide the custom view.
            DimensionUtils.showSystemBars(getWindow());
            // The bars and orientation come back before the view is removed, mirroring the order
            // used when entering fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
            // The layout is already restored by this point, so an exception from the web callback
            // is swallowed rather than left to escape from the hide handler.
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                //Ignored
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                // Tells the web content at once that its new view is hidden, so it does not keep
                // waiting on a view that is never shown.
                callback.onCustomViewHidden();
                return;
            }
            // 隐藏 导航栏 和 状态栏
            DimensionUtils.hideSystemBars(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
            // Raises the container above the list and title bar so the video covers the whole
            // window.
            fullscreenContainer.bringToFront();

            commentListView.setVisibility(View.GONE);
        }

    }

    /**
     * Snapshot of the list position taken each time scrolling stops; the comment button uses it to
     * jump back from the comments to where the reader was.
     */
    public int savedFirstPosition = 0;
    public int savedScrollY = 0;

    /**
     * Recomputes the title bar state on every scroll frame from how far the header row has moved.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            NewsDetailsActivity.this.firstVisibleItem = firstVisibleItem;

            if (article == null || detailView == null) {
                return;
            }
            // The header's top edge relative to the list; it turns more negative as the reader
            // scrolls down and serves as the scroll offset.
            int scrollY = detailView.getTop();
            Logger.debug("scrollY=", "firstVisibleItem=" + firstVisibleItem + ",scrollY=" + scrollY);
            // Before the header has been measured its offset means nothing, so the title bar is
            // left untouched.
            if (detailView.getMeasuredHeight() <= 0) {
                return;
            }
            // Forwards the offset to the detail view only while the header row alone fills the
            // visible part of the list.
            if (firstVisibleItem <= 1 && visibleItemCount == 1) {
                detailView.updateScrollY(scrollY);
            }
            int screenHeight = CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels;
            // Example with a 1920 px screen: a quarter is 480 and 3.4 times is 6528. At offset
            // -300 with item 0 first, the container shows with the detail title; at -2000 it is
            // hidden with the same title; at -7000 it shows and the title comes from the string
            // resource.
            if (firstVisibleItem <= 1 && Math.abs(scrollY) <= screenHeight / 4) {
                titleBarRightContainer.setVisibility(View.VISIBLE);
                NewsDetailsActivity.this.updateTitleText(true);
            } else {
                if (Math.abs(scrollY) < screenHeight * 3.4) {
                    titleBarRightContainer.setVisibility(View.INVISIBLE);
                    NewsDetailsActivity.this.updateTitleText(true);
                } else {
                    titleBarRightContainer.setVisibility(View.VISIBLE);
                    NewsDetailsActivity.this.updateTitleText(false);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.info("", "scrollState=" + scrollState);
            // Only the resting position is stored, so the saved pair always describes a settled
            // scroll rather than a frame in mid-fling.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 停止在屏幕上
                savedFirstPosition = commentListView.getListView().getFirstVisiblePosition();
                savedScrollY = detailView.getTop();
                // A manual scroll cancels the pending "return" state of the comment button.
                commentToggled = false;
            }
        }
    };


    /**
     * Drives the screen from the article request: start shows the loading overlay, success applies
     * the entity, and failure shows the no-network panel after a delay.
     */
    public ArticleApiCallback<ArticleEntity> articleCallback = new ArticleApiCallback<ArticleEntity>() {
        @Override
        public void onApiSuccess(ArticleEntity article) {
            applyArticle(article);
        }

        @Override
        public boolean isDestroyed() {
            // Reports destroyed2 so whatever delivers the result can tell the screen is gone.
            return NewsDetailsActivity.this.destroyed2;
        }

        @Override
        public void onApiFailure(Exception exception) {
            showNoNetDelayed();
        }

        @Override
        public void onApiFinished() {
        }

        @Override
        public void onApiStarted() {
            showLoading();
        }
    };

    /**
     * Resolves the launch parameters in precedence order: the numeric extra first, then a
     * non-empty string "articleId" extra, then the article_id query of a data Uri, which overrides
     * both whenever a Uri is present.
     */
    @Override
    public void loadData() {
        startTimeMillis = System.currentTimeMillis();

        articleId = getIntent().getLongExtra("qc_extra_article_id", 0L);
        categoryId = getIntent().getStringExtra("qc_extra_category_id");
        // The joke mode is honoured only when the check on the running app is false; otherwise the
        // article opens as a normal one.
        isJoke = getIntent().getBooleanExtra("toutiao__key_is_joke", false) && !OpenWithToutiaoManager.isToutiaoApp(this);
        isJokeInToutiao = getIntent().getBooleanExtra("toutiao__key_is_joke_in_toutiao", false);
        isBrandStory = getIntent().getBooleanExtra("toutiao__key_is_brand_story", false);
        isLightConfig = getIntent().getBooleanExtra("toutiao__key_is_light_config", false);
        // An int extra is used here, so only the value 1 enables this mode; an absent extra gives
        // -1 and leaves it off.
        isForMaicheBind = getIntent().getIntExtra("__key_for_maiche_bind__", -1) == 1;
        openFrom = getIntent().getStringExtra("toutiao__key_open_from");
        refreshCount = 0;

        String articleIdStr = getIntent().getStringExtra("articleId");
        if (StringUtils.isNotEmpty(articleIdStr)) {
            articleId = CategoryUtils.toLong(articleIdStr);
        }
        commentCount = getIntent().getIntExtra("qc_extra_comment_count", 0);
        // 否则是url scheme进入
        Uri uri = getIntent().getData();
        // When a Uri is present, its parsed article_id replaces any id from the extras, even if
        // the query value is absent.
        if (uri != null) {
            String articleId = uri.getQueryParameter("article_id");
            this.articleId = CategoryUtils.parseLong(articleId);
        }
    }

    /**
     * Records how long the screen was open as one of four event buckets, and a per-article action
     * only if an article actually loaded.
     */
    @Override
    public void release() {
        long endTimeMillis = System.currentTimeMillis();

        if (article != null) {
            // The duration is passed in milliseconds here, while the buckets below use whole
            // seconds.
            EventUtil.saveArticleAction(articleId, 1, endTimeMillis - startTimeMillis);
        }
        // Integer division truncates: 19,999 ms gives 19, which falls in the second bucket (10 to
        // 20 s), and exactly 30,000 ms gives 30, the last bucket.
        int duration = (int) ((endTimeMillis - startTimeMillis) / 1000L);
        if (duration < 10) {
            EventUtil.onEvent("文章-文章详情-停留时长0s-10s总数");
        } else if (duration < 20) {
            EventUtil.onEvent("文章-文章详情-停留时长10s-20s总数");
        } else if (duration < 30) {
            EventUtil.onEvent("文章-文章详情-停留时长20s-30s总数");
        } else {
            EventUtil.onEvent("文章-文章详情-停留时长30s及以上总数");
        }

        // Later code that reads this field gets null from now on, including any requestArticle
        // made after release.
        articleCallback = null;
    }

    /**
     * Looks up the title bar, toolbar and error views, sets up the joke and light-config variants,
     * then defers the detail view and article request by 64 ms.
     */
    @Override
    public void initViews() {
        titleBarRightContainer = findViewById(R.id.title_bar_right_container);

        titleBarAskPrice = findViewById(R.id.layout__title_bar_ask_price);
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        noNetMessageView = ((TextView) findViewById(R.id.news_details_no_net_Msg));
        findViewById(R.id.news_details_no_net).setOnClickListener(this);

        toolBar = findViewById(R.id.news_details_tool_bar);
        toolBar.setOnToolbarActionListener(this);
        toolBar.initCarShowAction();

        titleBarRoot = findViewById(R.id.toutiao__title_bar_root);
        fullscreenContainer = (ViewGroup) findViewById(R.id.fullscreen_custom_content);
        fullscreenContainer.setVisibility(View.GONE);

        noNetMessageView.setOnClickListener(this);
        findViewById(R.id.title_bar_left).setOnClickListener(this);
        findViewById(R.id.title_bar_share).setOnClickListener(this);

        TextView titleBarRight = ((TextView) findViewById(R.id.title_bar_right));
        titleBarRight.setOnClickListener(this);
        // Only the joke mode uses the right title-bar button, turning it into a refresh button
        // with an icon and 3 dp padding; other modes hide it.
        if (isJoke) {
            titleBarRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toutiao__news_ic_refurbish, 0, 0, 0);
            titleBarRight.setText("换一换");
            titleBarRight.setCompoundDrawablePadding(DimensionUtils.dipToPx(3f));
        } else {
            titleBarRight.setVisibility(View.GONE);
        }

        // Brand-story and light-config screens show the title passed in the intent, and if config
        // data came with it, two extra fragments describing it.
        if (isBrandStory || isLightConfig) {
            titleBarTitle.setVisibility(View.VISIBLE);
            titleBarTitle.setText("" + getIntent().getStringExtra("toutiao__key_title_name__"));
            Serializable data = getIntent().getSerializableExtra("toutiao__key_light_config_data");
            if (data != null) {
                showLightConfigFragments(data);
            }
        }
        if (isJoke) {
            setupJokeButton();
        }
        // Skipped if the screen was destroyed during the delay; setupDetailView must run first
        // because applyArticle later uses detailView.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed2) {
                    setupDetailView();
                    requestArticle(articleId);
                }
            }
        }, 64);

        // The toolbar gets the id now with no share link or author; applyArticle calls
        // setArticleId again once those are known.
        if (Config.getOrCreateInstance().isEnabled()) {
            toolBar.setArticleId(articleId, 1, null, null);
            bindToolbarActions(toolBar);
        }
    }


    /**
     * Commits with state loss allowed so removal also works after the activity state has been
     * saved, then releases every player through VideoPlayer.
     */
    public void hideVideoFragment() {
        if (videoFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
            VideoPlayer.releaseAll();
        }
    }

    public final void exitPage() {
        finish();
    }


    /**
     * 设置统计
     */
    public final void setupStatisticsAndBackButton() {
        EventUtil.onEvent("文章-文章详情-浏览量总PV");
        EventUtil.onEventWhenReady("文章-文章详情-独立用户总UV");

        // Called from onCreate after setContentView, so the banner view below can already be
        // found.
        String fromAppName = getIntent().getStringExtra("toutiao__key_from_app_name");

        // The banner appears only when a source app name is given, differs from the fixed literal,
        // and the running-app check passes.
        if (StringUtils.isNotEmpty(fromAppName) &&
                !"车友头条".equals(fromAppName) &&
                OpenWithToutiaoManager.isToutiaoApp(NewsDetailsActivity.this)) { // 来自其他App的启动
            EventUtil.onEvent(fromAppName + "唤起次数");
            EventUtil.onEventWhenReady(fromAppName + "唤起次数UV");
            final TextView textView = (TextView) findViewById(R.id.back_2_last_app);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("点击查看更多精彩头条内容");
                // Once the banner is shown, finish() skips its release step unless the banner
                // itself was tapped.
                backToAppShown = true;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToAppClicked = true;

                        EventUtil.onEvent("返回" + fromAppName + "点击次数-PV");
                        EventUtil.onEventWhenReady("返回" + fromAppName + "点击-UV");
                        finish();
                    }
                });

                // The comment list is looked up here because setupDetailView has not run yet when
                // onCreate reaches this point.
                if (commentListView == null) {
                    commentListView = ((ToutiaoCommentListView) findViewById(R.id.news_details_comment));
                }
                // Pushes the list down by 20 dp plus the title bar height so the banner does not
                // cover the first row.
                if (commentListView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) commentListView.getLayoutParams()).topMargin
                            = DimensionUtils.dipToPx(20f) + getResources().getDimensionPixelSize(R.dimen.core__title_bar_height);
                }
            }

        }
    }

    /**
     * Does nothing until the article is loaded; otherwise opens a share dialog for a web page
     * built from the article.
     */
    public final void share() {
        if (article == null) {
            return;
        }
        ShareManager.Params params = new ShareManager.Params("detail");
        params.setShareType(ShareType.SHARE_WEBPAGE);
        Resource<String> shareResource = NewsUtils.buildShareResource(article);
        if (shareResource != null) {
            params.setShareResource(shareResource);
        }
        Map<String, String> extraParam = new HashMap<>();
        // If the field is negative, the entity's own id is sent instead, so the extra parameter
        // always carries an id.
        extraParam.put("articleId", articleId < 0 ? article.getArticleId() + "" : articleId + "");  // 保证 传的 articleId 永远存在
        extraParam.put("articleTitle", NewsUtils.getShareTitle(article));
        // The extra map goes to the share framework as one JSON string serialized with fastjson.
        params.setExtraParameter(JSON.toJSONString(extraParam));

        ShareDialogFragment shareFrameworkFragment = new ShareDialogFragment();
        shareFrameworkFragment.setChannels(ShareChannel.SINA);

        ShareManager.getInstance().shareWith(shareFrameworkFragment, params);
    }

    public long getArticleId() {
        return this.articleId;
    }

    /**
     * 500 ms after an article is applied, consumes the toolbar's static showCommentView flag once
     * and, if it was set, scrolls straight to the comments.
     */
    public final void resetCommentScroll() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed2) {
                    if (NewsDetailsToolBar.showCommentView) {
                        NewsDetailsToolBar.showCommentView = false;
                        // A synthetic ACTION_CANCEL ends any gesture the list is tracking, so it
                        // does not fight the programmatic jump posted next.
                        commentListView.getListView().dispatchTouchEvent(
                                MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis(),
                                        MotionEvent.ACTION_CANCEL, 0, 0, 0));

                        ToastUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed2) {
                                    // Position 2 is the same target the comment button jumps to.
                                    commentListView.setSelection(2);
                                }
                            }
                        });
                    }
                }
            }
        }, 500);
    }

    /**
     * Used in onCreate to skip hardware acceleration; only API level 16 is checked, and any
     * exception counts as a normal device.
     */
    public final boolean isProblemDevice() {
        try {
            if (Build.VERSION.SDK_INT == 16) {
                String model = Build.MODEL;
                if (StringUtils.isEmpty(model)) {
                    return false;
                }
                // Normalising lets "MI 2S" match the entry "mi2s"; one entry is matched as a
                // substring so any model containing it qualifies.
                model = model.toLowerCase().replaceAll(" ", "");
                if (model.equals("mi2a") || model.equals("mi1s") || model.equals("mi2s") || model.equals("mi-oneplus") ||
                        model.equals("mi2sc") || model.equals("mi1sc") || model.contains("huawei")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void clearDetailView() {
        if (detailView != null) {
            detailView.clear();
        }
    }

    public final void loadCommentData() {
        commentListView.loadData();
    }

    /**
     * Installs a new NewsDetailView as the top header of the comment list, attaches the scroll
     * listener and fullscreen chrome client, binds normal and hot comments, then loads comments 32
     * ms later.
     */
    public final void setupDetailView() {
        if (commentListView == null) {
            commentListView = ((ToutiaoCommentListView) findViewById(R.id.news_details_comment));
        }
        commentListView.setVisibility(View.VISIBLE);

        detailView = new NewsDetailView(this);
        detailView.setTitleBarAskPrice(titleBarAskPrice);
        detailView.setIsForMaicheBind(isForMaicheBind);
        commentListView.setTopHeader(detailView);
        commentListView.setOnScrollListener(scrollListener);
        detailView.setChromeClient(new CustomViewChromeClient());
        // The normal comment list is bound with fixed ids rather than articleId, while the hot
        // comments on the next line get the real article id.
        CommentHelper.bindComments(commentListView, 0L, -1000L, titleBarBackgroundColor, this);
        CommentHelper.bindHotComments(commentListView.getCommentHotView(), articleId, titleBarBackgroundColor, this);
        // At this point article is usually still null, so this call does nothing; applyArticle
        // runs it again once the author is known.
        refreshCommentConfig();
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed2) {
                    return;
                }
                loadCommentData();
            }
        }, 32);
    }


    /**
     * Checks that the car series id is present and a whole number, showing a toast and stopping on
     * either failure.
     */
    public void handleCarSeriesId(String carSeriesId) {
        if (StringUtils.isEmpty(carSeriesId)) {
            ToastUtils.show("发生错误,车系id为空");
            return;
        }
        long id;
        try {
            id = Long.parseLong(carSeriesId);
        } catch (Exception e) {
            ToastUtils.show("发生错误,车系id不是整数");
            return;
        }
        List<Long> ids = new ArrayList<Long>();
        ids.add(id);
    }

    /**
     * Reacts to the detail page finishing its load: notifies the detail view, restores any saved
     * scroll 100 ms later, and may show a one-off night-mode guide.
     */
    public void onPageFinished() {
        if (destroyed2) {
            return;
        }
        if (CallalinConfig.isDebug()) {
            ToastUtils.show("onPageFinished");
        }
        if (detailView != null) {
            detailView.onPageFinished();
        }
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreScrollPosition();
            }
        }, 100);

        final Context context = CallalinConfig.getContext();
        if (OpenWithToutiaoManager.shouldShowNightGuide(context)) {
            // The guide is shown at most twice and at least five days apart: 5 * 24 * 3600 is
            // 432,000 as an int, and the long factor 1000L then gives 432,000,000 ms with no
            // overflow; the first time, the stored time defaults to 0, so the gap check passes.
            if (UserConfig.getInt("has_show_night_mode_guide") < 2 &&
                    System.currentTimeMillis() - UserConfig.getLong("has_show_night_mode_guide_time", 0L) >= 5 * 24 * 3600 * 1000L) {
                int[] xy = new int[]{234, 225};
                int[] padding = new int[]{10, 10};
                new GuideHelper().showGuideOn(NewsDetailsActivity.this, R.drawable.toutiao__theme_night_guide, xy, toolBar.getShareBtn(), GuideHelper.AlignType.BOTTOM_RIGHT, padding, null);
                // The count and the time are both saved so the two limits above apply on later
                // visits.
                UserConfig.putInt("has_show_night_mode_guide", UserConfig.getInt("has_show_night_mode_guide") + 1);
                UserConfig.putLong("has_show_night_mode_guide_time", System.currentTimeMillis());
            }
        }
    }

    public boolean isDestroyedState() {
        return destroyed2;
    }

    /**
     * The page's picture at the index was tapped: the detail view shows it.
     */
    public void setDetailScrollPosition(int index) {
        if (detailView != null) {
            detailView.showImage(index);
        }
    }

    public TextView titleBarTitle;
    public View titleBarRightContainer;
    public TextView noNetMessageView;

    public View titleBarAskPrice;
    public NewsDetailsToolBar toolBar;

    /**
     * True gives the fixed literal title; false gives the string resource title used once the
     * reader is far down the page.
     */
    public final void updateTitleText(boolean isDetail) {
        if (isDetail) {
            titleBarTitle.setText("文章详情");
        } else {
            titleBarTitle.setText(getString(R.string.toutiao__detail_title));
        }
    }

    /**
     * The joke mode hides the bottom toolbar; the jump button opens the current article elsewhere
     * unless the running-app check is true, in which case it is hidden.
     */
    public void setupJokeButton() {
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
        // 配置去段子按钮
        View toJokeView = findViewById(R.id.toutiao__to_joke);
        if (toJokeView != null) {
            if (OpenWithToutiaoManager.isToutiaoApp(this)) {
                toJokeView.setVisibility(View.GONE);
            } else {
                toJokeView.setVisibility(View.VISIBLE);
                toJokeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenWithToutiaoManager.openInToutiao(NewsDetailsActivity.this, articleId);
                    }
                });
            }
        }
    }

    /**
     * Posted so it runs after the pending layout: hides the loading overlay, shows the toolbar
     * when enabled, and if the entity carries a saved first position and offset, returns the list
     * there.
     */
    public void restoreScrollPosition() {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed2) {
                    return;
                }
                findViewById(R.id.news_details_loading).setVisibility(View.GONE);
                if (Config.getOrCreateInstance().isEnabled()) {
                    toolBar.setVisibility(View.VISIBLE);
                }
                // Both saved values must be present, since setSelectionFromTop needs a position
                // and an offset.
                if (commentListView != null && article != null && article.firstPosition != null && article.scrollY != null) {
                    refreshCommentConfig();
                    commentListView.getListView().setSelectionFromTop(article.firstPosition, article.scrollY);
                }
            }
        });
    }

    /**
     * Makes the whole title bar a tap target that cancels any touch in progress and scrolls the
     * list back to the top; applyArticle calls it again for each article, replacing the earlier
     * listener.
     */
    public final void setupTitleBarClick() {
        View title = findViewById(R.id.title_bar_title);
        View parentView = (View) title.getParent();
        final TextView titleView = (TextView) parentView.findViewById(R.id.title_bar_title);
        if (null != parentView) {
            // 标题栏 点击后返回顶部
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.onEvent("文章-文章详情-点击返回顶部-点击总次数");
                    updateTitleText(true);

                    if (commentListView.getListView() != null) {
                        commentListView.getListView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                        ToastUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                commentListView.setSelectTop();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Truth table for the release step: banner not shown gives release, banner shown and tapped
     * gives release, banner shown but not tapped skips it.
     */
    @Override
    public void finish() {
        if (!backToAppShown || backToAppClicked) {
            DimensionUtils.releaseOnFinish(getApplication());
        }
        super.finish();
    }

    /**
     * Builds the page-duration properties from the article id and the open source, which defaults
     * to "app" and is written back to openFrom.
     */
    @Override
    public Map<String, Object> getProperties() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bizId", articleId);
        if (StringUtils.isEmpty(openFrom)) {
            openFrom = "app";
        }
        jsonObject.put("channel", openFrom);

        Map<String, Object> map = new HashMap<>();
        map.put("pageDuration", jsonObject);
        return map;
    }

    @Override
    public String getStatName() {
        return "页面：新闻-文章-详情";
    }

    @Override
    public Resource<String> getShareResource() {
        Resource<String> resource = NewsUtils.buildShareResource(article);
        return resource;
    }

    @Override
    public String getShareTitle() {
        if (article == null) {
            return "车友头条";
        } else {
            return NewsUtils.getShareTitle(article);
        }
    }

    @Override
    public String getShareImageUrl() {
        return null;
    }

    /**
     * Results are forwarded to the toolbar only while it is visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (toolBar != null) {
            if (toolBar.getVisibility() == View.VISIBLE) {
                toolBar.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Back is ignored while a visible floating video is playing; a visible paused video is
     * removed; otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (videoFragment != null && videoFragment.isVisible() && videoFragment.isVideoPlaying()) {
            return;
        }
        if (videoFragment != null && videoFragment.isVisible()) {
            hideVideoFragment();
        } else {
            exitPage();
        }
    }

    /**
     * The back and retry taps are handled before the article-null guard so they work while loading
     * or offline; share and the right button need a loaded article.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.news_tool_bar_back) { // 工具栏后退
            exitPage();
            return;
        }

        if (view == noNetMessageView) { // 点击网络加载失败
            // Dropping the stored copy makes the retry fetch fresh data; for non-joke pages the
            // header, scroll listener and comments are set up again as well.
            NewsDatabase.getInstance().deleteArticle(articleId);
            requestArticle(articleId);
            if (!isJoke) {
                commentListView.setTopHeader(detailView);
                commentListView.setOnScrollListener(scrollListener);
                loadCommentData();
            }
            return;
        }

        if (i == R.id.title_bar_left) {
            exitPage();
            return;
        }
        // While no article is loaded, the toast says the network is unavailable if the no-network
        // panel is showing, or asks the reader to wait otherwise.
        if (article == null) { // 防止正在加载时点击分享
            if (findViewById(R.id.news_details_no_net).getVisibility() == View.VISIBLE) {
                showToast("网络不可以用");
                return;
            }
            showToast("正在加载,请稍等~");
            return;
        }

        if (i == R.id.title_bar_share) { // 分享
            share();
            return;
        } else if (i == R.id.title_bar_right) {
            if (isJoke) {
                long newArticleId = OpenWithToutiaoManager.nextJokeArticleId(false);
                // refreshCount is 1 after the first article and rises by one per swap, so after
                // nine swaps it reaches 10 and the next tap takes the disabled branch; a
                // non-positive next id does the same.
                if (newArticleId > 0 && refreshCount < 10) {
                    articleId = newArticleId;
                    requestArticle(newArticleId);
                } else {
                    // The panel is reused as an end-of-list message, and disabling it stops a tap
                    // on it from running the retry path.
                    view.setEnabled(false);
                    showNoNetDelayed();
                    noNetMessageView.setEnabled(false);
                    noNetMessageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toutiao__news_ic_nojoke, 0, 0);

                    noNetMessageView.setText("猛戳下方\"查看更多精彩段子\"");
                }
            } else {
                share();
            }
            return;
        }
        // Any other view falls through to the base class.
        super.onClick(view);
    }

    /**
     * Keeps the count in a field so onPause can store it, and shows it on the toolbar only when
     * the toolbar is visible.
     */
    @Override
    public void onCommentSuccess(CommentListJsonData entity, int commentCount) {
        this.commentCount = commentCount;
        if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
            toolBar.setCommentCount(this.commentCount);
        }
    }

    @Override
    public void onLoading(DataType dataType) {
    }

    /**
     * On failure the larger of the entity's count and the last known count is kept, so a failed
     * reload never lowers the shown number.
     */
    @Override
    public void onLoadFail(DataType dataType, Exception exception) {
        if (article != null) {
            this.commentCount = Math.max(article.getCommentCount(), this.commentCount);
            if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
                toolBar.setCommentCount(this.commentCount);
            }
        }
    }

    @Override
    public void onLoaded(DataType dataType, int commentCount) {
        this.commentCount = commentCount;
        if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
            toolBar.setCommentCount(this.commentCount);
        }

    }

    @Override
    public void onCommentSuccess(Intent intent) {
    }

    @Override
    public void onLoginSuccess(Intent intent) {
    }

    @Override
    public boolean commentInCurrentPage() {
        return true;
    }

    /**
     * Re-setting the same article lets the detail view re-render for the new configuration, for
     * example after leaving fullscreen landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detailView != null && article != null) {
            detailView.setArticle(article, categoryId);
        }
    }

    /**
     * Sets up the window and layout; the hardware acceleration flag is set before super.onCreate,
     * and skipped for the devices matched by isProblemDevice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!isProblemDevice()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);

        titleBarBackgroundColor = getResources().getColor(R.color.toutiao__title_bar_news_detail_background_color);

        setWrapLayout(false);
        StatusBarUtils.setupWindow(getWindow());
        setContentView(R.layout.toutiao__activity_news_details);
        StatusBarUtils.setupActivity(this);
        setupStatisticsAndBackButton();
        setSwipeBackEnabled(true);

        // Clears the shared ad handler state so each detail screen starts fresh.
        AdHandlerStore.getInstance().reset();
    }

    /**
     * Tears the screen down: deletes the stored id entity on a background task when the article
     * and both views exist, destroys the toolbar and detail view, shuts down the shared
     * BackgroundExecutor, and clears the photo cache.
     */
    @Override
    public void onDestroy() {
        if (article != null && commentListView != null && detailView != null) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    NewsDatabase.getInstance().deleteIdEntity(article);
                }
            });

        }
        super.onDestroy();

        toolBar.onDestroy();

        // Set after super.onDestroy, but before the detail view is destroyed, so pending runnables
        // see the screen as gone.
        destroyed2 = true;
        if (detailView != null) {
            detailView.destroy();
        }
        BackgroundExecutor.getInstance().shutdown();
        DimensionUtils.releaseOnDestroy(CallalinConfig.getContext());
        PhotoActivity.clearCache();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailView != null) {
            detailView.pause();
        }
        NewsDatabase.getInstance().updateCommentCount(articleId, commentCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so the flag only stays true after onDestroy.
        destroyed2 = false;

        if (detailView != null) {
            detailView.resume();
        }
        OpenWithToutiaoManager.onDetailResume();
    }

    /**
     * Comments are enabled for the two listed ids, or whenever the running-app check is true.
     */
    @Override
    public boolean isCommentEnabled() {
        return isSpecialArticle(articleId) || OpenWithToutiaoManager.isToutiaoApp(CallalinConfig.getContext());
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    /**
     * The empty click listener consumes taps on the overlay so views underneath do not receive
     * them while loading.
     */
    public final void showLoading() {
        findViewById(R.id.news_details_no_net).setVisibility(View.GONE);
        View loadingView = findViewById(R.id.news_details_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void refresh() {
        refreshCount++;
    }

    /**
     * The 200 ms delay lets the panel replace the loading overlay after any loading state set in
     * the same frame.
     */
    public final void showNoNetDelayed() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.news_details_loading).setVisibility(View.GONE);
                findViewById(R.id.news_details_no_net).setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    @Override
    public boolean hasMoreComments() {
        return isJoke;
    }

    /**
     * Starts the screen from the application context; FLAG_ACTIVITY_NEW_TASK is added because
     * Android needs it when the context is not an Activity.
     */
    public static void startForArticle(long articleId) {

        Context context = CallalinConfig.getContext();
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("qc_extra_article_id", articleId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The two ids checked by isSpecialArticle, which isCommentEnabled uses.
     */
    public static final long[] SPECIAL_ARTICLE_IDS = new long[]{414035, 414036};

    /**
     * Exact match against each entry; any other id, including 0, returns false.
     */
    public static final boolean isSpecialArticle(long id) {
        return id == SPECIAL_ARTICLE_IDS[0] || id == SPECIAL_ARTICLE_IDS[1];
    }

    public final void requestArticle(long articleId) {
        loadArticleFromApi(articleId);
    }

    /**
     * Queues an ArticleRequestTask that reports back through articleCallback, passing the id, a
     * string resource and the current category id.
     */
    public void loadArticleFromApi(long articleId) {
        ApiExecutor.execute(new ArticleRequestTask(articleCallback, articleId, getResources().getString(R.string.toutiao__car_service), categoryId));
    }

    public void applyTextSize(int size) {
        if (detailView != null) {
            detailView.applyTextSize(size);
        }
    }

    /**
     * Same bar and orientation switch as the web fullscreen handler, but it hides the title bar
     * instead of the comment list.
     */
    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            DimensionUtils.hideSystemBars(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            titleBarRoot.setVisibility(View.GONE);
        } else {
            titleBarRoot.setVisibility(View.VISIBLE);
            DimensionUtils.showSystemBars(getWindow());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean doInterception() {
        return false;
    }

    @Override
    public void onStateChanged(PlayState state) {
        //Ignored
    }

    @Override
    public void onProgress(long progress, long total) {
        //Ignored
    }

    /**
     * When a player view attaches, the floating video fragment is removed and all players are
     * released.
     */
    @Override
    public void onViewAttached(CallalinVideoView videoView) {
        hideVideoFragment();
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    /**
     * Creates an intent when given null, and returns the same instance with the display time and a
     * collection flag of 1 so calls can be chained.
     */
    public static Intent addJiakaoExtras(Intent intent, int displayTime) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("toutiao_from_jiakao_display_time", displayTime);
        intent.putExtra("toutiao_from_jiakao_collection", 1);
        return intent;
    }

    /**
     * Null means the article cannot be shown: a toast is shown and the screen closes; otherwise
     * the entity is stored and bound to the views.
     */
    public final void applyArticle(ArticleEntity article) {
        if (article != null) {
            // Counting here makes each successful joke swap use up one of the ten allowed loads.
            refreshCount++;
            this.article = article;
            refreshCommentConfig();

            // The entity's id replaces the requested one, so later sharing, database and toolbar
            // calls use the server's id.
            this.articleId = this.article.getArticleId();
            // 标题点击，点击返回顶部
            setupTitleBarClick();
            detailView.setDataProvider(this);
            detailView.setArticle(article, categoryId);

            // Runs after setArticle so the 500 ms jump to the comments happens once the header has
            // content.
            resetCommentScroll();
            // Only in the app with the given package, and only for a logged-in user, is the user's
            // id appended to the share link; the contains check keeps a re-applied article from
            // getting the suffix twice.
            if (OpenWithToutiaoManager.isAppPackage(getApplication(), "cn.callalin.android.parallelvehicle")) {
                AuthUser authUser = AccountManager.getInstance().getCurrentUser();
                if (authUser != null
                        && StringUtils.isNotEmpty(this.article.getShareLink())
                        && !this.article.getShareLink().contains("#from=pingxing&pxvip=")) {
                    this.article.setShareLink(this.article.getShareLink() + "#from=pingxing&pxvip=" + authUser.getCallalinId());
                }

            }
            if (Config.getOrCreateInstance().isEnabled()) {
                toolBar.setArticleId(articleId, 1, this.article.getShareLink(), this.article.getAuthorMcId());
            }
        } else {
            showToast("非常抱歉，暂时无法查看此文章。");
            finish();
        }
    }

    /**
     * Copies the article's author id into the hot and the main comment configs, and redraws the
     * list only if at least one config was changed and an adapter exists; without an article or
     * list it does nothing.
     */
    public final void refreshCommentConfig() {
        if (this.article != null && this.commentListView != null) {
            boolean needRefresh = false;
            CommentHotView commentHotView = this.commentListView.getCommentHotView();
            if (commentHotView != null && this.commentListView.getCommentHotView().getCommentConfig() != null) {
                this.commentListView.getCommentHotView().getCommentConfig().setAuthorId(this.article.getAuthorMcId());
                needRefresh = true;
            }

            if (this.commentListView.getCommentConfig() != null) {
                this.commentListView.getCommentConfig().setAuthorId(this.article.getAuthorMcId());
                needRefresh = true;
            }

            if (needRefresh && this.commentListView.getAdapter() != null) {
                this.commentListView.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Creates the two fragments by class name with their own bundles, then shows both containers;
     * any failure, such as the class not being found, is swallowed and the containers keep their
     * earlier visibility.
     */
    public final void showLightConfigFragments(Serializable serializable) {
        try {
            Fragment fragmentTop = Fragment.instantiate(this, "cn.callalin.maichebaodian.libapp.cxk.SameConfigHotCarTitleFragement", buildLightConfigBundle(serializable));
            Fragment fragmentBottom = Fragment.instantiate(this, "cn.callalin.maichebaodian.libapp.cxk.SameConfigHotCarFragement", buildLightConfigBundle(serializable));
            findViewById(R.id.toutiao__light_config_desc_container).setVisibility(View.VISIBLE);
            findViewById(R.id.toutiao__light_config_car_container).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.toutiao__light_config_desc_container, fragmentTop).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().replace(R.id.toutiao__light_config_car_container, fragmentBottom).commitAllowingStateLoss();

        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * The fragments read the data under the key "highlightResultEntity".
     */
    public final Bundle buildLightConfigBundle(Serializable serializable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("highlightResultEntity", serializable);
        return bundle;
    }

    /**
     * Rebinds the toolbar share button to share() with another icon, and makes the comment button
     * switch between jumping to the comments and returning to the saved reading position.
     */
    public final void bindToolbarActions(final NewsDetailsToolBar toolBar) {
        ImageView shareBtn = toolBar.getShareBtn();
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        shareBtn.setImageResource(R.drawable.toutiao__news_bottom_more);

        toolBar.getBtnComment().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.openCommentEvent();


                // Cancelling the current gesture first stops a fling from moving the list after
                // the jump.
                if (commentListView.getListView() != null) {
                    commentListView.getListView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (NewsDetailsActivity.this.destroyed2) {
                                return;
                            }
                            // The "return" branch: the listener is detached so the jump does not
                            // recompute the title, then after 1 s the title state is rebuilt from
                            // the saved pair and the listener is attached again.
                            if (commentToggled) {
                                commentListView.setOnScrollListener(null);
                                commentListView.getListView().setSelectionFromTop(savedFirstPosition, savedScrollY);
                                ToastUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NewsDetailsActivity.this == null || NewsDetailsActivity.this.isDestroyedOrFinishing()) {
                                            return;
                                        }
                                        if (commentListView != null) { // 延迟到界面绘制出来
                                            int firstVisibleItem = savedFirstPosition;
                                            int scrollY = savedScrollY;
                                            int screenHeight = CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels;
                                            if (firstVisibleItem <= 1 && Math.abs(scrollY) <= screenHeight / 4) {
                                                titleBarRightContainer.setVisibility(View.VISIBLE);
                                                NewsDetailsActivity.this.updateTitleText(true);
                                            } else {
                                                if (Math.abs(scrollY) < screenHeight * 3.4) {
                                                    titleBarRightContainer.setVisibility(View.INVISIBLE);
                                                    NewsDetailsActivity.this.updateTitleText(true);
                                                } else {
                                                    titleBarRightContainer.setVisibility(View.VISIBLE);
                                                    NewsDetailsActivity.this.updateTitleText(false);
                                                }
                                            }
                                            Logger.info("postDelayed=", "firstVisibleItem=" + firstVisibleItem + ",scrollY=" + scrollY);
                                            commentListView.setOnScrollListener(scrollListener);
                                        }
                                    }
                                }, 1000);
                            } else {
                                // The "go to comments" branch uses the header's measured height as
                                // the offset; for example, a 5000 px header on a 1920 px screen is
                                // under 6528, so the container is hidden and the detail title
                                // stays.
                                commentListView.setOnScrollListener(null);
                                commentListView.setSelection(2);
                                ToastUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NewsDetailsActivity.this == null || NewsDetailsActivity.this.isDestroyedOrFinishing()) {
                                            return;
                                        }
                                        if (commentListView != null) { // 延迟到界面绘制出来
                                            int firstVisibleItem = commentListView.getListView().getFirstVisiblePosition();
                                            int scrollY = detailView.getMeasuredHeight();
                                            int screenHeight = CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels;
                                            if (firstVisibleItem <= 1 && Math.abs(scrollY) <= screenHeight / 4) {
                                                titleBarRightContainer.setVisibility(View.VISIBLE);
                                                NewsDetailsActivity.this.updateTitleText(true);
                                            } else {
                                                if (Math.abs(scrollY) < screenHeight * 3.4) {
                                                    titleBarRightContainer.setVisibility(View.INVISIBLE);
                                                    NewsDetailsActivity.this.updateTitleText(true);
                                                } else {
                                                    titleBarRightContainer.setVisibility(View.VISIBLE);
                                                    NewsDetailsActivity.this.updateTitleText(false);
                                                }
                                            }
                                            Logger.info("postDelayed=", "firstVisibleItem=" + firstVisibleItem + ",scrollY=" + scrollY);
                                            commentListView.setOnScrollListener(scrollListener);
                                        }
                                    }
                                }, 1000);
                            }
                            // Flipped after either branch; a manual scroll that comes to rest sets
                            // it back to false.
                            commentToggled = !commentToggled;
                        }
                    });
                }
            }
        });


    }

    /**
     * Builds the play info from the given videos, or from the article's media content when the
     * list is empty, then shows a VideoDetailFragment floating above the article.
     */
    public void playVideo(long articleId, List<VideoEntity> videoEntities) {
        EventUtil.onEvent("文章-文章详情-视频内容-点击播放总次数");
        VideoPlayInfo playInfo;
        if (CollectionUtils.isNotEmpty(videoEntities)) {
            playInfo = new VideoPlayInfo();
            playInfo.videos = new ArrayList<VideoEntity>();
            playInfo.videos.addAll(videoEntities);
            // The list is copied into a new ArrayList so the play info does not share the caller's
            // list.
            playInfo.videoLength = 0;
            playInfo.articleId = articleId;
            playInfo.categoryId = CategoryUtils.toLong(categoryId);
            // Falls back to the entity's category when the parsed value is zero or negative,
            // except -1, which is kept as it is.
            if (this.article != null && playInfo.categoryId <= 0 && playInfo.categoryId != -1) { // 重新取值 避免没有 categoryId
                playInfo.categoryId = this.article.getCategoryId();
            }
        } else {
            playInfo = article != null ? NewsUtils.buildVideoPlayInfo(article.getMediaContent(), article.getTitle()) : null;
        }
        // Without videos and without a loaded article there is nothing to play, so no fragment is
        // created.
        if (playInfo == null) {
            return;
        }
        // Replacing the container means a second call swaps out any floating video already shown.
        videoFragment = VideoDetailFragment.newInstanceWithOptions(playInfo, false, false, true, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_article_top_float_video, videoFragment).commitAllowingStateLoss();
    }
}
