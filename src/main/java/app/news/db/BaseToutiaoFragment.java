/*
 * Base fragment that tracks lifecycle flags (destroyed, paused, visible) for feed screens and
 * guards UI work against a dead host activity. onCreate and onResume clear destroyed, and onPause
 * sets paused. onDestroy sets destroyed and tears down the shared BackgroundExecutor and
 * DimensionUtils state.
 */
package app.news.db;

import android.os.Bundle;

import app.activity.BaseFragment;
import app.common.DimensionUtils;
import app.news.category.BackgroundExecutor;

import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiCallback3;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

public abstract class BaseToutiaoFragment extends BaseFragment implements ApiCallback3 {
    public boolean destroyed;
    public boolean paused;
    public boolean visible = true;

    /**
     * The activity check runs when the posted runnable executes, not when it is posted, so a task
     * queued before the activity finishes is skipped.
     */
    public void runIfAlive(final Runnable task) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (BaseToutiaoFragment.this.getActivity() != null && !BaseToutiaoFragment.this.getActivity().isFinishing()) {
                    task.run();
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isDestroyed() {
        // Also reports destroyed once the fragment has no activity or context, even if onDestroy
        // has not run.
        return this.destroyed || getActivity() == null || getContext() == null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        // BackgroundExecutor is reached through getInstance, so this shuts down the shared
        // executor for every user, not only this fragment.
        BackgroundExecutor.getInstance().shutdown();
        DimensionUtils.release(CallalinConfig.getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.destroyed = false;
        this.paused = false;

        OpenWithToutiaoManager.onPageResume();
    }
}
