/*
 * Adds debug-only lifecycle reporting to the activity base. When CallalinConfig.isDebug() is true,
 * creation and resume are reported to ActivityTracker after the superclass call. Destruction is
 * reported before the superclass tears down.
 */
package cn.callalin.drunkremind.android.lib.base;

import android.content.Context;
import android.os.Bundle;

import app.shared.optimus.lib.tracker.ActivityTracker;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

public abstract class OptimusActivity extends CallalinActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CallalinConfig.isDebug()) {
            ActivityTracker.getInstance((Context) this).onActivityCreated(this);
        }
    }

    @Override
    public void onDestroy() {
        if (CallalinConfig.isDebug()) {
            ActivityTracker.getInstance((Context) this).onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CallalinConfig.isDebug()) {
            ActivityTracker.getInstance((Context) this).onActivityResumed(this);
        }
    }
}
