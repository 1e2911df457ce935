package app.shared.core.ui.framework.content.pager.holder;

import androidx.viewpager.widget.ViewPager;

/**
 * Gives the ViewPager that shows the pages.
 */
public interface ViewPagerHolder {
    ViewPager getViewPager();
}
