package app.ui.card.fragment.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

/**
 * One page of a BaseTabFragment: its tab in the strip, and the fragment class made with the
 * arguments when the page is shown.
 */
public class TabItem {
    private final PagerSlidingTabStrip.Tab tab;
    private final Class<? extends Fragment> fragmentClass;
    private Bundle arguments;

    public TabItem(PagerSlidingTabStrip.Tab tab, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.tab = tab;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }

    public PagerSlidingTabStrip.Tab getTab() {
        return tab;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
