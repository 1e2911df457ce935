/*
 * Pairs an App with an AppStrategy, holding both in public fields that are also exposed through
 * getters.
 */
package app.moon.rule;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;

public class AppWithStrategy {
    public App app;
    public AppStrategy strategy;

    public AppWithStrategy(App app, AppStrategy strategy) {
        this.app = app;
        this.strategy = strategy;
    }

    public App getApp() {
        return app;
    }

    public AppStrategy getStrategy() {
        return strategy;
    }
}
