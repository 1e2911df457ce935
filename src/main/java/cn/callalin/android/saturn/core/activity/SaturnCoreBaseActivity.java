package cn.callalin.android.saturn.core.activity;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * The base of the community's activities: the platform activity, whose interceptor records each
 * page under its stat name.
 */
public abstract class SaturnCoreBaseActivity extends CallalinActivity {
}
