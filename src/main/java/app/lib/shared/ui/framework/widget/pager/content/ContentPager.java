package app.lib.shared.ui.framework.widget.pager.content;

import app.shared.core.ui.framework.content.pager.holder.ViewPagerHolder;

/**
 * The pages of a tab screen, as its ViewPager holder.
 */
public interface ContentPager extends ViewPagerHolder {
}
