package cn.callalin.android.ui.framework.activity;

import android.os.Bundle;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * An activity whose whole content is one layout, given by the subclass in getLayoutResId.
 */
public abstract class BaseActivity extends CallalinActivity {

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }
}
