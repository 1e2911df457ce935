/*
 * Tab strip navigator for a MagicIndicator bound to a ViewPager: it builds one colored title per
 * page from the pager adapter's page titles, plus a line indicator. bindIndicator is the entry
 * point: it records the theme choice, builds the tabs through bindPager and attaches itself to the
 * indicator. bindPager keeps the tabs current by registering this object as the pager's
 * adapter-change listener and one shared DataSetObserver on the adapter. Both a new adapter and a
 * data-set change therefore rebuild the tab list with the last theme choice.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import answer.theme.AnswerThemeManager
import app.core.utils.DensityUtils
import cn.selnotia.app.android.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SelnotiaNavigator(context: Context) : CommonNavigator(context),
    ViewPager.OnAdapterChangeListener {

    /**
     * Guards ViewPagerHelper.bind so that repeated bindIndicator calls don't link the indicator
     * and pager again.
     */
    var initialized = false

    init {
        setAdjustMode(true)
    }

    /**
     * Created on the first bind that has an adapter and reused afterwards, so one observer
     * instance serves every rebuild.
     */
    private var dataSetObserver: DataSetObserver? = null

    /**
     * Remembered so that rebuilds triggered by adapter or data changes use the same colors as the
     * last bindIndicator call.
     */
    private var themeEnabled = false

    /**
     * adapter可能赋值在绑定ViewPager和页签控件之后
     */
    override fun onAdapterChanged(
        viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?
    ) {
        // Also runs when the adapter is cleared; bindPager then builds an empty tab list.
        bindPager(viewPager, themeEnabled)
    }

    /**
     * 使用该方法进行初始化
     */
    fun bindIndicator(indicator: MagicIndicator, pager: ViewPager, useTheme: Boolean = false) {
        themeEnabled = useTheme
        bindPager(pager, useTheme)
        indicator.navigator = this
        if (!initialized) {
            initialized = true
            ViewPagerHelper.bind(indicator, pager)
        }
    }

    /**
     * adapter可能赋值在绑定ViewPager和页签控件之后
     */
    private fun bindPager(pager: ViewPager, useTheme: Boolean = false) {
        val titles = arrayListOf<CharSequence>()
        val adapter = pager.adapter
        // With no adapter the loop is skipped and the navigator gets zero tabs until
        // onAdapterChanged rebuilds it.
        adapter?.let { pagerAdapter ->
            val count = pagerAdapter.count
            for (i in 0 until count) {
                // Null titles become empty so that every page still gets a tab; three pages with
                // one null title yield three tabs.
                val title = pagerAdapter.getPageTitle(i) ?: ""
                titles.add(title)
            }

            // 监听内容变化时，刷新指示
            if (dataSetObserver == null) {
                dataSetObserver = object : DataSetObserver() {
                    override fun onChanged() {
                        bindPager(pager, themeEnabled)
                    }
                }
            }
            dataSetObserver?.let {
                // Unregistering an observer that was never registered throws, hence runCatching;
                // removing it first leaves exactly one registration after repeated rebinds.
                runCatching { pagerAdapter.unregisterDataSetObserver(it) }
                pagerAdapter.registerDataSetObserver(it)
            }
        }
        // Removing first keeps this listener registered once, however often bindPager runs.
        pager.removeOnAdapterChangeListener(this)
        pager.addOnAdapterChangeListener(this)
        // A fresh adapter each time, because it holds a fixed snapshot of the titles.
        setAdapter(NavigatorAdapter(titles, pager, useTheme))
    }

    class NavigatorAdapter(
        private val items: List<CharSequence>, private val pager: ViewPager, private var useTheme: Boolean
    ) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = 2
            indicator.lineHeight = DensityUtils.dpToPx(3f).toFloat()
            indicator.lineWidth = DensityUtils.dpToPx(20f).toFloat()
            indicator.roundRadius = DensityUtils.dpToPx(2f).toFloat()
            // Colors are read each time the indicator is created; without the theme a fixed RGB
            // color is used.
            indicator.setColors(if (useTheme) AnswerThemeManager.instance.indicatorColor else Color.rgb(33, 33, 33))
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val padding = DensityUtils.dpToPx(12f)
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.setPadding(padding, titleView.paddingTop, padding, titleView.paddingBottom)
            titleView.normalColor = if (useTheme) AnswerThemeManager.instance.tabNormalTextColor else ContextCompat.getColor(context, R.color.selnotia__gray)
            titleView.selectedColor = if (useTheme) AnswerThemeManager.instance.tabSelectedTextColor else ContextCompat.getColor(context, R.color.selnotia__main_black)
            titleView.textSize = 16f
            titleView.setTypeface(null, Typeface.BOLD)
            titleView.text = items[index]
            // Tapping a title jumps the pager to that page; the indicator follows through the link
            // made by ViewPagerHelper.bind.
            titleView.setOnClickListener { pager.currentItem = index }
            return titleView
        }
    }
}
