/*
 * Supplies the three fixed main tabs (practice, discover, mine), each a ContainerFragment wrapping
 * a page class, with a title and an icon. All three fragments are created when the adapter is
 * constructed, and getItem returns the same instance each time. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown reaches RESUMED.
 */
package app.label.pager

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.home.ContainerFragment
import app.home.MyFragment
import app.activity.BaseFragment
import app.core.base.discover.ui.home.DiscoverFragment
import cn.solvotra.android.jinrongkaoshi.R

class PracticeTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list order sets the positions 0 to 2, and getTab throws for any position outside that
     * range.
     */
    private val tabs = listOf(
            TabItem(ContainerFragment.newInstance(PracticeFragment::class.java, null), "练习", R.drawable.selnotia__tab_practice),
            TabItem(ContainerFragment.newInstance(DiscoverFragment::class.java, null), "发现", R.drawable.selnotia__tab_found),
            TabItem(ContainerFragment.newInstance(MyFragment::class.java, null), "我的", R.drawable.selnotia__tab_personal)
    )

    fun getTab(position: Int): TabItem {
        return tabs[position]
    }

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? {
        return getTab(position).title
    }

    override fun getItem(position: Int): BaseFragment {
        return getTab(position).fragment
    }

    class TabItem(
            val fragment: BaseFragment,
            val title: String,
            @DrawableRes val icon: Int
    )

}
