/*
 * Base screen that builds a shared frame around a subclass layout. onCreate first reads intent
 * extras and URI data, then inflates a fixed frame layout and can add a toolbar to its top bar.
 * setupContent then inflates the subclass layout into the content container, either directly or
 * inside a StateLayout, before the subclass initViews and initData run. Returning false from
 * isValidLaunch, or calling requestFinish before setupContent, finishes the screen once its
 * content is inflated and skips both hooks. startLoading and finishLoading choose between the
 * content and empty states, and events of the collected types reach handleEvent until onDestroy.
 */
package cn.callalin.drunkremind.android.lib.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.core.base.view.BaseView;
import app.core.util.event.EventCenter;

import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.utils.event.Event;
import cn.callalin.drunkremind.android.lib.utils.event.EventBroadcastReceiver;
import cn.callalin.drunkremind.android.lib.widget.toolbar.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends OptimusActivity implements BaseView {
    /**
     * Receives the StateLayout when usesStateLayout is true, otherwise the inflated layout itself.
     */
    public ViewGroup contentContainer;
    public ViewGroup topBarContainer;
    public View topBarDivider;
    /**
     * Null when hasToolbar is false or createToolbar returns null.
     */
    public Toolbar toolbar;
    /**
     * Set either by setupContent, which attaches it to the content container, or lazily by
     * getStateLayout, which never adds it to a view.
     */
    public StateLayout stateLayout;
    /**
     * Non-null only when collectEventTypes added at least one type.
     */
    public EventBroadcastReceiver eventReceiver;
    /**
     * True only while the toolbar navigation click runs onBackPressed, so an override can tell
     * that click apart from the back key.
     */
    public boolean navigationClicked;
    /**
     * Loads still outstanding; retryCount counts loads not yet reported as successful.
     * startLoading sets both and finishLoading lowers them.
     */
    public int loadingCount;
    public int retryCount;

    /**
     * Read by setupContent after inflation and setTitle; when true the activity finishes instead
     * of running initViews and initData.
     */
    public boolean finishRequested = false;

    /**
     * Both StateLayout creation paths register this listener, so a refresh from either reaches
     * onRefreshRequested.
     */
    public StateLayout.OnRefreshListener refreshListener = new StateLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onRefreshRequested();
        }
    };

    public abstract int getLayoutId();

    /**
     * Called once from onCreate; adding no types means no receiver is registered.
     */
    public void collectEventTypes(List<Class<? extends Event>> eventTypes) {
    }

    public void onRefreshRequested() {
    }

    public boolean hasToolbar() {
        return true;
    }

    public boolean usesStateLayout() {
        return false;
    }

    public boolean showTopBarDivider() {
        return true;
    }

    public boolean isValidLaunch() {
        return true;
    }

    /**
     * Returning null leaves the top bar empty even though hasToolbar is true.
     */
    public Toolbar createToolbar() {
        return new CustomToolBar(this);
    }

    public StateLayout getStateLayout() {
        if (stateLayout == null) {
            stateLayout = new StateLayout(this);
            stateLayout.setOnRefreshListener(refreshListener);
        }
        return stateLayout;
    }

    public void showLoading() {
        getStateLayout().showLoading();
    }

    public void showEmpty() {
        getStateLayout().showEmpty();
    }

    public void showError() {
        getStateLayout().showError();
    }

    public void showContent() {
        getStateLayout().showContent();
    }

    /** Shows the progress state while a load is under way. */
    public void showProgress() {
        showLoading();
    }

    /** Starts the screen's load; a subclass shows its progress and requests its data. */
    public void startLoad() {
    }

    public boolean isActivityFinishing() {
        return isFinishing();
    }

    /**
     * Only a positive layout id adds content; zero or less leaves the container empty.
     */
    public void setupContent(Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        View contentView;
        if (layoutId > 0) {
            if (usesStateLayout()) {
                stateLayout = new StateLayout(this);
                stateLayout.setOnRefreshListener(refreshListener);
                contentContainer.addView(stateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Inflating against stateLayout without attaching gives the root layout params
                // from that parent before addView.
                contentView = LayoutInflater.from(this).inflate(layoutId, stateLayout, false);
                stateLayout.addView(contentView);
                stateLayout.showContent();
            } else {
                // With a null parent the root's XML layout params are dropped, so MATCH_PARENT in
                // both directions is applied when it is added.
                contentView = LayoutInflater.from(this).inflate(layoutId, null, false);
                contentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        setTitle(getStatName());

        // A finish requested during argument parsing still builds the view tree first; only
        // initViews and initData are skipped, and onCreate still goes on to register events.
        if (finishRequested) {
            finish();
            return;
        }

        initViews(savedInstanceState);
        initData();
    }

    /**
     * Starts a batch of loads; each one must be reported exactly once through finishLoading.
     */
    public void startLoading(int loadingCount) {
        this.loadingCount = loadingCount;
        this.retryCount = loadingCount;
    }

    /**
     * Example: startLoading(2), then finishLoading(true) twice, brings retryCount to 0 and shows
     * content. If one of those calls passes false, retryCount stays 1 and the empty state shows.
     * Nothing changes on screen until loadingCount reaches 0.
     */
    public void finishLoading(boolean success) {
        if (success) {
            retryCount--;
        }
        loadingCount--;
        if (loadingCount <= 0) {
            loadingCount = 0;
            if (retryCount <= 0) {
                showContent();
                retryCount = 0;
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate and setContentView, so parseArguments and handleUri see
        // every view field still null; parseArguments runs only when the extras hold at least one
        // entry.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.size() > 0) {
                parseArguments(bundle);
            }
            if (intent.getData() != null) {
                handleUri(intent.getData());
            }
        }
        // This only sets the flag; setupContent performs the finish.
        if (!isValidLaunch()) {
            requestFinish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimus__base_activity);
        contentContainer = (ViewGroup) findViewById(R.id.activity_content);
        topBarContainer = (ViewGroup) findViewById(R.id.top_bar_container);
        topBarDivider = findViewById(R.id.top_bar_divider);
        if (hasToolbar()) {
            Toolbar createdToolbar = createToolbar();
            toolbar = createdToolbar;
            if (createdToolbar != null) {
                topBarContainer.addView(createdToolbar);
                // The divider is only ever made visible here, so when it stays hidden its state
                // comes from the frame layout.
                if (showTopBarDivider()) {
                    topBarDivider.setVisibility(View.VISIBLE);
                }
                setSupportActionBar(toolbar);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigationClicked = true;
                        onBackPressed();
                        navigationClicked = false;
                    }
                });
            }
        }
        setupContent(savedInstanceState);

        List<Class<? extends Event>> eventTypes = new ArrayList<>();
        collectEventTypes(eventTypes);
        if (eventTypes.size() > 0) {
            eventReceiver = new EventBroadcastReceiver() {

                @Override
                public void onEvent(Event event) {
                    handleEvent(event);
                }
            };
            EventCenter.register(this, eventReceiver, eventTypes.toArray(new Class[eventTypes.size()]));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventReceiver != null) {
            EventCenter.unregister(this, eventReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void hideState() {
        getStateLayout().hide();
    }

    public abstract void parseArguments(Bundle arguments);

    public void handleUri(Uri uri) {
    }

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    /**
     * Takes effect only if called before setupContent reads the flag, for example from
     * parseArguments, handleUri or isValidLaunch.
     */
    public void requestFinish() {
        finishRequested = true;
    }

    public <E extends Event> void handleEvent(E event) {
    }
}
