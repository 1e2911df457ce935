/*
 * Base activity for these pages. Between onCreate and onDestroy it listens on a local broadcast
 * for theme changes. It keeps a destroyed flag that isDestroyedOrFinishing and destroyChecker
 * expose. By default it empties saved state, so pages start fresh when recreated. Errors while
 * restoring state are swallowed. Subclasses override isFitsSystemWindow and isStateSaveDisabled to
 * change these defaults.
 */
package cn.callalin.android.qichetoutiao.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.httpclient.api.ApiCallback3;
import app.news.db.NightThemeManager;

import cn.callalin.android.core.config.CallalinActivity;

public abstract class NoSaveStateBaseActivity extends CallalinActivity {
    /**
     * Set to true in onDestroy and reset to false in onResume.
     */
    public boolean destroyed = false;

    //主题变更
    public final void registerThemeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("toutiao__key_theme_change_flag");
        //注册
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(themeReceiver, filter);
    }

    public BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("toutiao__key_theme_change_flag".equals(intent.getAction())) {
                // When the extra is absent it defaults to true. true removes this page's night
                // view and false adds it, so a broadcast carrying false turns the night view on.
                boolean isChange = intent.getBooleanExtra("toutiao__key_theme_change_flag", true);
                if (isChange) {
                    NightThemeManager.getInstance().removeNightView(NoSaveStateBaseActivity.this);
                } else {
                    NightThemeManager.getInstance().addNightView(NoSaveStateBaseActivity.this);
                }
            }
        }
    };

    public final void unregisterThemeReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(themeReceiver);
    }

    public <T extends View> T findView(@IdRes int id) {
        // The cast is unchecked, and T is inferred from the assignment. A mismatched view type
        // throws ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    public boolean isDestroyedOrFinishing() {
        return destroyed || isFinishing();
    }

    /**
     * Whether the page's content view keeps clear of the status bar (fits the system windows).
     */
    public void setFitsSystemWindow(boolean fits) {
        View content = findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout passed to setContentView. Nothing
        // changes when the container is empty.
        View root = content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0
                ? ((android.view.ViewGroup) content).getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(fits);
            root.requestApplyInsets();
        }
    }

    /**
     * Whether the page's content keeps clear of the status bar; a page that answers false has its content
     * drawn under it once created.
     */
    public boolean isFitsSystemWindow() {
        // With the default true, onPostCreate leaves the content's insets untouched.
        return true;
    }

    /**
     * The status bar mode the page asks for: 1 (the default) a bar of its own above the content, 0 the
     * content drawn under it (the page then lays itself out below the bar).
     */
    public int getStatusBarMode() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerThemeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unregisterThemeReceiver();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate because the content view has been set by then.
        if (!isFitsSystemWindow()) {
            setFitsSystemWindow(false);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any Throwable raised while restoring state is discarded, and the page continues without
        // the restored state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        destroyed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With the default isStateSaveDisabled true, the bundle is emptied, so fragments and views
        // are not restored on recreation.
        if (outState != null && isStateSaveDisabled()) {
            outState.remove("android:support:fragments");
            outState.clear();
        }
    }

    public boolean isStateSaveDisabled() {
        return true;
    }

    /**
     * Gives API callbacks a way to check whether the page is destroyed or finishing before they
     * touch its views.
     */
    public final ApiCallback3 destroyChecker = new ApiCallback3() {
        @Override
        public boolean isDestroyed() {
            return NoSaveStateBaseActivity.this.isDestroyedOrFinishing();
        }
    };
}
