package cn.callalin.android.saturn.owners.common;

import cn.callalin.android.saturn.core.activity.SaturnCoreBaseActivity;

/**
 * The base of the car owners' activities, which lay out their own content.
 */
public abstract class SaturnBaseActivity extends SaturnCoreBaseActivity {
    /**
     * Set once the page is finishing or gone, so that late callbacks leave its views alone.
     */
    public boolean finished;

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        finished = true;
        super.onDestroy();
    }
}
