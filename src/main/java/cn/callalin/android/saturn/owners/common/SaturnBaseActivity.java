package cn.callalin.android.saturn.owners.common;

import cn.callalin.android.saturn.core.activity.SaturnCoreBaseActivity;

/**
 * The base of the car owners' activities, which lay out their own content.
 */
public abstract class SaturnBaseActivity extends SaturnCoreBaseActivity {
}
