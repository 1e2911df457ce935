package cn.callalin.android.moon.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.moon.rule.RuleCheck;
import lib.common.app.moon.util.AppListUtils;
import lib.common.app.moon.util.StrategyUtils;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.entity.resource.AppResource;

/**
 * Base of the guide pages that promote an app under one of its rules. The page gets the app and
 * the rule as the "App" and "AppStrategy" extras; it closes when its resource can't be shown.
 */
public abstract class ShowActivity extends Activity implements RuleCheck {

    public Context context;
    public App app;
    public AppStrategy rule;
    public AppResource appResource;
    /** The app event that this page answers; the app's name unless the page finds another. */
    public String eventKey;
    public String extra;
    public boolean hideClose;

    /** Whether appResource holds what the page shows; a page keeps its typed resource here. */
    public abstract boolean hasValidResources();

    /** The page's name in the statistics. */
    public abstract String getStatName();

    /** The app event named by eventKey happened (the app was installed). */
    public void onAppEvent(String event) {
    }

    /** The app event named by eventKey asks to open the page again. */
    public void onAppEventLaunch(String event) {
    }

    /** An app event that belongs to another page. */
    public void onEventIgnored(String event) {
    }

    @Override
    public boolean isMatched() {
        return hasValidResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = (App) getIntent().getSerializableExtra("App");
        rule = (AppStrategy) getIntent().getSerializableExtra("AppStrategy");
        appResource = rule == null ? null : rule.parseContent();
        extra = getIntent().getStringExtra("extra");
        hideClose = getIntent().getBooleanExtra("hideClose", false);
        eventKey = AppListUtils.findEventKey(this, app);
        StrategyUtils.register(this);
        if (app == null || !isMatched()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        StrategyUtils.unregister(this);
        super.onDestroy();
    }
}
