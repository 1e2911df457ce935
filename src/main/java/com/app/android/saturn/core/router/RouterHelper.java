package com.app.android.saturn.core.router;

import app.base.android.saturn.core.SaturnRouter;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Makes sure the community's URL routes are registered; registering them again does nothing.
 */
public final class RouterHelper {

    private static final RouterHelper INSTANCE = new RouterHelper();

    private RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        SaturnRouter.initRoutes(CallalinConfig.getContext());
    }
}
