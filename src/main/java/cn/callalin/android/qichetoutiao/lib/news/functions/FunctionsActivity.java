/*
 * Loads service entries and shows them as an article list, with a progress dialog while loading
 * and a tappable error area on failure. onCreate binds the views, hides the error container and
 * starts loadFunctions. loadFunctions shows the dialog, builds the list inside a task handed to
 * CallalinConfig.execute, then posts the result back to the UI thread. showArticles dismisses the
 * dialog and shows either the list or the error container; tapping the error view runs
 * loadFunctions again. Each step checks whether the activity is finishing or destroyed, and
 * onDestroy dismisses the dialog.
 */
package cn.callalin.android.qichetoutiao.lib.news.functions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.news.article.adapter.ArticleListAdapter;
import app.news.article.header.HomeHeaderListBuilder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * 车友服务
 */
public class FunctionsActivity extends NoSaveStateBaseActivity {

    public RecyclerView recyclerView;
    public View errorView;
    public View errorContainer;
    /**
     * Created on the first showLoading call and reused on retries; null until then.
     */
    public ProgressDialog loadingDialog;

    public static void openFunctions() {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, FunctionsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        context.startActivity(intent);
    }

    /**
     * Runs on the UI thread; a null or empty list counts as a failure and shows the error view
     * instead of the list.
     */
    public final void showArticles(final List<ArticleListEntity> articles) {
        hideLoading();
        if (CollectionUtils.isEmpty(articles)) {
            showErrorView();
        } else {
            errorContainer.setVisibility(View.GONE);
            // Each successful load installs a new layout manager and adapter, replacing whatever a
            // previous attempt set.
            LinearLayoutManager layoutManager = new LinearLayoutManager(FunctionsActivity.this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new ArticleListAdapter(articles));
        }
    }

    public final void showErrorView() {
        errorContainer.setVisibility(View.VISIBLE);
        // The listener is set again on every failure; a tap starts a full reload with the dialog
        // shown again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFunctions();
            }
        });
    }

    public final void hideLoading() {
        // The null check lets this run even when no load has started yet, as in onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void showLoading() {
        // ProgressDialog.show creates and displays the dialog once; on later calls the existing
        // dialog is reshown if a previous load dismissed it.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(FunctionsActivity.this, "", "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void loadFunctions() {
        showLoading();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The list is built inside the task passed to CallalinConfig.execute, and the
                // result is handed back through postOnUiThread because views must be touched on
                // the UI thread.
                final List<ArticleListEntity> articles = new HomeHeaderListBuilder().build();
                // Skips posting when the activity has already gone away while the list was being
                // built.
                if (isDestroyedOrFinishing()) {
                    return;
                }
                ToastUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity can finish between posting the
                        // runnable and running it.
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        showArticles(articles);
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_function_service);
        recyclerView = (RecyclerView) findViewById(R.id.content_view);
        errorView = findViewById(R.id.error);
        errorContainer = findViewById(R.id.error_container);
        errorContainer.setVisibility(View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionsActivity.this.finish();
            }
        });
        loadFunctions();
    }

    @Override
    public void onDestroy() {
        // The early returns in loadFunctions skip hideLoading, so the dialog is dismissed here
        // before super.onDestroy tears down the window that owns it.
        hideLoading();
        super.onDestroy();
    }

    /**
     * 页面统计的名称
     *
     * @return 获取页面
     */
    @Override
    public String getStatName() {
        return "车友服务页";
    }
}
