package cn.callalin.android.saturn.core.manager;

import app.saturn.channel.subscribe.SchoolHelper;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Keeps the community's school channel in step with the school the host app reports.
 */
public class SchoolManager {

    /**
     * Takes over the host app's school in the background; the school channel follows a change.
     */
    public static void init() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                SchoolHelper.syncSchoolFromConfig();
            }
        });
    }
}
