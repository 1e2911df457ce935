/*
 * Holding screen opened for a pushed article. It reads the article id from the intent, fetches the
 * article info with an ApiExecutor task, then opens the article page and finishes itself.
 * ArticleRequestCallback reports the task's start, success and failure back through static
 * forwarders to showLoadingState, jumpToEntity and showFailure. On failure with a network
 * connection it offers tap-to-retry. Without a connection it shows a toast and returns to the main
 * page after 500 ms.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.article.api.ArticleDetailApi;
import app.article.api.ArticleInfoApi;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.PullEntity;

public class DispatchPushActivity extends NoSaveStateBaseActivity implements View.OnClickListener {

    /**
     * Read from the qc_extra_article_id extra, which defaults to -1. onCreate finishes the page
     * unless the id is positive.
     */
    public long articleId;

    public TextView pageIndicator;
    public FrameLayout rootLayout;
    public LinearLayout loadLayout;
    public ImageView closeImage;

    public FrameLayout failureLayout;
    public TextView failureText;

    /**
     * These forwarders let the static nested callback call the activity's instance methods on the
     * object returned by get().
     */
    public static void showFailureFor(final DispatchPushActivity activity) {
        activity.showFailure();
    }

    public static void showLoadingFor(final DispatchPushActivity activity) {
        activity.showLoadingState();
    }

    public static void deliverEntity(final DispatchPushActivity activity, final PullEntity entity) {
        activity.jumpToEntity(entity);
    }

    public final void requestArticle() {
        ApiExecutor.execute(new ArticleRequestCallback(this, articleId));
    }

    public final void showFailure() {
        // With a connection, tapping the failure layout retries and tapping the background closes
        // the page. Without a connection, the page shows a toast, then 500 ms later opens the main
        // page and finishes.
        if (NetworkUtils.isConnected()) {
            loadLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
            failureLayout.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
            failureText.setText("加载失败，点击重试");
        } else {
            ToastUtils.showToast("暂无网络，请稍后重试~");

            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DimensionUtils.openMainPage(CallalinConfig.getContext());
                    finish();
                }
            }, 500L);
        }
    }

    /**
     * The background click listener is cleared, so taps on the background do nothing while a
     * request is running.
     */
    public final void showLoadingState() {
        loadLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        pageIndicator.setText("正在加载...");
        pageIndicator.setOnClickListener(null);
        rootLayout.setOnClickListener(null);
    }

    @Override
    public String getStatName() {
        return "推送分发页面";
    }

    @Override
    public void onClick(View v) {
        if (v == pageIndicator) {
            requestArticle();
        } else if (v == failureLayout) {
            requestArticle();
        } else if (v == rootLayout) {
            finish();
            // Passing 0 for both transitions suppresses the exit animation when the user closes
            // the page.
            overridePendingTransition(0, 0);
        } else if (v == closeImage) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        articleId = getIntent().getLongExtra("qc_extra_article_id", -1L);
        // A missing extra gives -1, and zero also counts as invalid. Both cases leave before any
        // layout is set or request is made.
        if (articleId <= 0) {
            ToastUtils.showToast("不好意思,这篇文章已经下架了~");
            finish();
            return;
        }

        setContentView(R.layout.toutiao__activity_dispatch_push);
        setStatusBarColor(0);

        pageIndicator = findView(R.id.toutiao__push_page_indicator);
        findView(R.id.progressBar2);
        loadLayout = findView(R.id.dispatch_load_layout);
        rootLayout = findView(R.id.dispatch_root_layout);
        closeImage = findView(R.id.img_close);

        closeImage.setOnClickListener(this);

        failureLayout = findView(R.id.dispatch_load_failure_layout);
        failureText = findView(R.id.dispatch_load_failure);

        // The request starts at once, and onApiStarted switches the views to the loading state.
        requestArticle();
    }

    /**
     * Null boxed fields get defaults: articleId and topicId become -1000, and the integer fields
     * become 0. For example, articleId 55 with topicId null opens article 55 with topic "-1000".
     */
    public final void jumpToEntity(final PullEntity entity) {
        ArticleDetailApi.markNotification();

        ArticleNavigator.openArticle(CallalinConfig.getContext(),
                "-1000",
                toLongOrDefault(entity.articleId),
                toIntOrZero(entity.articleType),
                toIntOrZero(entity.commentCount),
                "" + toLongOrDefault(entity.topicId),
                -1L,
                toIntOrZero(entity.labelType),
                -1,
                toIntOrZero(entity.innerDataType));
        overridePendingTransition(R.anim.toutiao__fade_in, R.anim.toutiao__fade_out);
        // After the article is opened, clearing the decor view and finishing this page are posted
        // to the UI thread.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
                viewGroup.removeAllViews();
                viewGroup.requestLayout();
                finish();
            }
        });
    }

    public final long toLongOrDefault(Long value) {
        if (value == null) {
            // -1000 is the same value passed as the string "-1000" in the first argument to
            // openArticle.
            return -1000L;
        }
        return value;
    }

    public final int toIntOrZero(Integer value) {
        if (value == null) {
            return 0;
        }
        return value;
    }

    /**
     * Runs the article-info request for a fixed id. ActivityApiTask holds the activity, and get()
     * returns it to each callback.
     */
    public static class ArticleRequestCallback extends ActivityApiTask<DispatchPushActivity, PullEntity> {

        public long articleId;

        public ArticleRequestCallback(DispatchPushActivity activity, long articleId) {
            super(activity);
            this.articleId = articleId;
        }

        @Override
        public PullEntity request() throws Exception {
            return new ArticleInfoApi().loadArticleInfo(articleId);
        }

        @Override
        public void onApiSuccess(PullEntity data) {
            deliverEntity(get(), data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            // The superclass handles the failure first, then the page shows the failure state.
            super.onApiFailure(exception);
            showFailureFor(get());
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            showLoadingFor(get());
        }
    }
}
