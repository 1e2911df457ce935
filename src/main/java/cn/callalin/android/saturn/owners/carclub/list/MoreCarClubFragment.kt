/*
 * Hosts a two-tab screen of car clubs: the first tab's list is built with true, the second with
 * onlyMyCarClub = false, and both pass the same select flag. The fragment's arguments supply that
 * flag and the tab that opens first. In select mode the search button is hidden; otherwise tapping
 * it calls AppComponents.launch. openActivity passes only the class and a title, and
 * createArguments gives select mode starting on the second tab.
 */
package cn.callalin.android.saturn.owners.carclub.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.ui.card.fragment.tab.BaseTabFragment
import app.ui.card.fragment.tab.TabItem
import app.saturn.api.member.CarClubListFragment
import lib.base.app.saturn.api.member.entry.AppComponents
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip

class MoreCarClubFragment : BaseTabFragment() {

    /**
     * Read once on first access; a missing bundle or key gives false.
     */
    val isSelect by lazy { arguments?.getBoolean("key.isSelect", false) ?: false }
    /**
     * Zero-based position in the list built by getTabs; 0, the first tab, when absent, and 1 from
     * createArguments.
     */
    val index by lazy { arguments?.getInt("key.index", 0) ?: 0 }

    override fun getLayoutId(): Int {
        return R.layout.saturn__fragment_car_club_more
    }

    override fun getTabs(): List<TabItem> {
        val tabs = ArrayList<TabItem>()
        // The order of these two adds is what index refers to, so swapping them changes which tab
        // createArguments opens.
        tabs.add(TabItem(PagerSlidingTabStrip.TabInfo("0", "我的"), CarClubListFragment::class.java, CarClubListFragment.newInstance(true, isSelect)))
        tabs.add(TabItem(PagerSlidingTabStrip.TabInfo("1", "全部"), CarClubListFragment::class.java, CarClubListFragment.newInstance(onlyMyCarClub = false, select = isSelect)))
        return tabs
    }

    override fun getDefaultTabIndex(): Int {
        return index
    }

    override fun onViewInflated(view: View?, savedInstanceState: Bundle?) {
        super.onViewInflated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.backIv).setOnClickListener { activity?.finish() }
        requireView().findViewById<ImageView>(R.id.searchIv).setOnClickListener(SearchClickListener)
        // 选择车友会的时候：搜索按钮隐藏
        if (isSelect) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the header does
            // not shift between modes.
            requireView().findViewById<ImageView>(R.id.searchIv).visibility = View.INVISIBLE
        }
        // 非选择车友会模式：搜索按钮显示
        else {
            requireView().findViewById<ImageView>(R.id.searchIv).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A stateless singleton listener, so it holds no reference to the fragment or its view.
     */
    private object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppComponents.launch()
        }
    }

    companion object {
        @JvmStatic
        fun openActivity() {
            FragmentContainerActivity.open(MoreCarClubFragment::class.java, "更多车友会")
        }

        @JvmStatic
        fun createArguments(): Bundle {
            val bundle = Bundle()
            // Select mode with index 1, so the picker opens on the second tab, the one built with
            // onlyMyCarClub = false.
            bundle.putBoolean("key.isSelect", true)
            bundle.putInt("key.index", 1)
            return bundle
        }

        /**
         * The arguments of the club picker, the same as createArguments().
         */
        @JvmStatic
        fun buildArguments(): Bundle = createArguments()
    }

}
