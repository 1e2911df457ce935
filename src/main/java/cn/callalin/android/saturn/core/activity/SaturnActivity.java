package cn.callalin.android.saturn.core.activity;

/**
 * A community activity that lays out its own content.
 */
public abstract class SaturnActivity extends SaturnCoreBaseActivity {
}
