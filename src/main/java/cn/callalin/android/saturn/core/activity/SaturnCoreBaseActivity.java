package cn.callalin.android.saturn.core.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.R;

/**
 * The base of the community's activities: the platform activity, whose interceptor records each
 * page under its stat name.
 */
public abstract class SaturnCoreBaseActivity extends CallalinActivity {

    /**
     * Shows the fragment in the page's container (the view with id container). A layout without
     * one gets it below its other views, filling the rest of the page.
     */
    public void showFragment(Fragment fragment) {
        View container = findViewById(R.id.container);
        if (container == null) {
            ViewGroup content = findViewById(android.R.id.content);
            View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.container);
            if (root instanceof android.widget.LinearLayout) {
                ((ViewGroup) root).addView(frame, new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            } else {
                content.addView(frame, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
