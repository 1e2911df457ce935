package cn.callalin.android.saturn.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

/**
 * A community activity with a title bar (back button, title, right views) above a container that
 * shows one fragment. The title is {@link #getTitleText()}, which defaults to {@link #getPageTitle()}.
 */
public abstract class SaturnBaseTitleActivity extends SaturnCoreBaseActivity {
    public NavigationBarLayout titleBar;
    public Fragment contentFragment;
    public BaseRootFragment rootFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        titleBar = new NavigationBarLayout(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        titleBar.setImage(titleBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitle(getTitleText());
        setupRightView();
    }

    public String getPageTitle() {
        return null;
    }

    /**
     * A result of what the fragment started through its activity (getActivity()) reaches the
     * fragment; one it started itself, whose code carries the fragment's index above 16 bits,
     * the fragment manager hands on already.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null && requestCode >> 16 == 0) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getTitleText() {
        return getPageTitle();
    }

    /**
     * The page is counted in the statistics under its title.
     */
    @Override
    public String getStatName() {
        return getTitleText();
    }

    /**
     * Adds the views of the title bar's right side; none by default.
     */
    public void setupRightView() {
    }

    public NavigationBarLayout getTitleBar() {
        return titleBar;
    }

    public View getTitleDivider() {
        return titleBar.getDivider();
    }

    /**
     * Shows the fragment in the container under the title bar.
     */
    public void setContentFragment(Fragment fragment) {
        contentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showFragment(Fragment fragment) {
        setContentFragment(fragment);
    }

    public void replaceFragment(Fragment fragment) {
        setContentFragment(fragment);
    }
}
