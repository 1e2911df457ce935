/*
 * Shows a filterable, paged list of cars offered for instalment purchase, with sort, brand/series
 * and down-payment filters. The current filter lives in brand, series, priceIndex and sortIndex;
 * every change converts them into query values and passes them to StageSalePresenter. The
 * presenter then calls back through the FilterListView methods, which rebuild or extend the item
 * list, update the load-more footer, or switch the StateLayout between loading, content, empty and
 * error states. A first page is replaced by updateCarList, and later pages are inserted by
 * showCarList ahead of the footer item. City selection (request 1) and the car selector (request
 * 2) return through onActivityResult, which refreshes the list.
 */
package cn.callalin.drunkremind.android.lib.stagesale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.selectcar.AscSelectCarHelper
import app.adapter.BaseListAdapter
import app.core.statistics.StatisticsManager
import app.core.utils.Logger
import app.favorite.sync.LocationManager
import app.stage.sale.CarSaleStageAdapter
import app.filter.view.FilterListView
import app.car.remote.CarFilterApiImpl
import app.shared.usedcar.lib.module.list.loadmore.AppComponents
import app.shared.usedcar.lib.module.list.loadmore.LoadMoreScrollListener

import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.android.optimus.lib.views.HorizontalElementView
import cn.callalin.android.optimus.lib.views.TabView
import cn.callalin.android.select.car.library.AscSelectCarParam
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity
import cn.callalin.android.selectcity.SelectCityStartupActivity
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.base.BaseActivity
import cn.callalin.drunkremind.android.lib.stagesale.presenter.StageSalePresenter
import cn.callalin.drunkremind.android.model.CarInfo

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the list view for StageSalePresenter, handles clicks on the chips in the condition bar,
 * and drives the filter tab with its drop-down panels.
 */
class StageSaleActivity : BaseActivity(), View.OnClickListener, FilterListView {

    /**
     * 排序itemView适配器
     */
    private class SortAdapter internal constructor(context: Context, private val selectedIndex: Int, data: List<String>) : BaseListAdapter<String>(context, data) {

        /**
         * Reuses the recycled view when one is given. Because selectedIndex is fixed at
         * construction, showSortFilter builds a new adapter each time the panel opens, so the
         * tick, the selected state and the orange-red colour follow the current sortIndex.
         */
        override fun createItemView(item: String, position: Int, view: View?, parent: ViewGroup?): View {
            val itemView = view
                    ?: LayoutInflater.from(context).inflate(R.layout.optimus__stage_sale_filter_sort_item, parent, false)

            val textView = itemView.findViewById(R.id.tv_stage_sale_filter_sort_item) as TextView
            textView.text = getItem(position) as String

            val isSelectedPosition = position == selectedIndex
            textView.isSelected = isSelectedPosition
            // 设置是否显示选中图标
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, if (isSelectedPosition) R.drawable.optimus__list_selector_tick else 0, 0)
            // 设置选中文字颜色
            val textColor = if (isSelectedPosition) R.color.optimus__orange_red_color else R.color.optimus__main_text_icon_color
            textView.setTextColor(ContextCompat.getColor(context, textColor))
            return itemView
        }

    }

    /**
     * The current brand and series filter, and the price range passed in by the caller. Throughout
     * this class, a series is only used while a brand is also set.
     */
    var brand: AscBrandEntity? = null
    var series: AscSerialEntity? = null
    var price: Range? = null

    private lateinit var presenter: StageSalePresenter

    private lateinit var filterTab: TabView
    private lateinit var filterContainer: ViewGroup
    private lateinit var lvFilterSort: ListView
    private lateinit var layoutDownPaymentFilter: View
    private lateinit var hevFilterDownPayment: HorizontalElementView<Range>
    private lateinit var layoutFilterConditions: View
    private lateinit var tvConditionBrand: TextView
    private lateinit var tvConditionSeries: TextView
    private lateinit var tvConditionSelectSeries: TextView
    private lateinit var tvConditionPrice: TextView
    private lateinit var tvConditionReset: TextView
    private lateinit var recyclerView: RecyclerView

    /**
     * Index into priceRanges; 0 means no down-payment filter. sortIndex indexes both sortOptions
     * and sortValues, so the two lists must keep the same length and order.
     */
    private var priceIndex: Int = 0
    private var sortIndex: Int = 0
    private val sortOptions = listOf("默认排序", "首付由低到高", "首付由高到低", "车龄由低到高", "售价由低到高")
    // 排序参数值，与 sortOptions 一一对应
    private val sortValues = listOf(11, 130, 131, 40, 20)
    /**
     * Down-payment bands in units of ten thousand. Int.MIN_VALUE and Int.MAX_VALUE mark an open
     * end, so index 0 stands for every price.
     */
    private val priceRanges = listOf(
            Range(Int.MIN_VALUE, Int.MAX_VALUE),
            Range(Int.MIN_VALUE, 1), Range(1, 2),
            Range(2, 3), Range(3, 5),
            Range(5, Int.MAX_VALUE))

    /**
     * Backing list for the RecyclerView. It holds CarInfo rows followed by a single loadMoreItem
     * footer, and the footer is located with indexOf whenever it needs updating.
     */
    private val items: Items = Items()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(items)
    private val loadMoreItem: AppComponents.LoadMoreItem = AppComponents.LoadMoreItem()

    override fun getStatName(): String {
        return "分期购"
    }

    /**
     * Reads the optional brand, series and price extras. A series given without a brand either
     * gets a brand built from its brandId and brandName or is dropped, so the list is never
     * filtered by a series alone.
     */
    override fun parseArguments(bundle: Bundle) {
        brand = bundle.getSerializable("brand") as AscBrandEntity?
        series = bundle.getSerializable("series") as AscSerialEntity?
        price = bundle.getSerializable("price") as Range?
        price?.let {
            // Matches the passed range against priceRanges using Range equality, so the chosen
            // band is highlighted and queried.
            priceIndex = priceRanges.indexOf(it)
        }
        series?.takeIf {
            brand == null
        }?.let {
            if (it.brandId > 0 && !TextUtils.isEmpty(it.brandName)) {
                brand = AscBrandEntity()
                brand?.id = it.brandId
                brand?.name = it.brandName
            } else {
                series = null
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.optimus__stage_sale_activity
    }

    /**
     * Binds the filter views, sets up the list with its load-more listener, wires the tab and
     * condition chips, and creates the presenter last.
     */
    override fun initViews(bundle: Bundle?) {
        filterTab = findViewById(R.id.tab_stage_sale_filter) as TabView
        filterContainer = findViewById(R.id.fl_stage_sale_filter_container) as ViewGroup
        lvFilterSort = findViewById(R.id.lv_stage_sale_filter_sort) as ListView
        layoutDownPaymentFilter = findViewById(R.id.layout_stage_sale_filter_down_payment)
        hevFilterDownPayment = findViewById(R.id.hev_stage_sale_filter_down_payment) as HorizontalElementView<Range>
        layoutFilterConditions = findViewById(R.id.layout_stage_sale_filter_conditions)
        tvConditionBrand = layoutFilterConditions.findViewById(R.id.tv_stage_sale_condition_brand) as TextView
        tvConditionSeries = layoutFilterConditions.findViewById(R.id.tv_stage_sale_condition_series) as TextView
        tvConditionSelectSeries = layoutFilterConditions.findViewById(R.id.tv_stage_sale_condition_select_series) as TextView
        tvConditionPrice = layoutFilterConditions.findViewById(R.id.tv_stage_sale_condition_price) as TextView
        tvConditionReset = layoutFilterConditions.findViewById(R.id.tv_stage_sale_condition_reset) as TextView

        // stateLayout is inherited from BaseActivity. Pulling to refresh or retrying from it
        // reloads the first page.
        stateLayout = findViewById(R.id.stage_sale_load_view) as StateLayout
        recyclerView = stateLayout.findViewById(R.id.rv_stage_sale) as RecyclerView
        stateLayout.setOnRefreshListener {
            // reload data
            reloadCars()
        }

        val lm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter
        // Requests the next page only when the footer allows it. The same query is sent through
        // presenter.refresh instead of loadCars.
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(5) {
            override fun onLoadMore() {
                if (loadMoreItem.canLoadMore()) {
                    // 标记为加载中
                    loadMoreItem.setState(1)
                    val items = adapter.items
                    // The footer is redrawn in place so that it shows its loading state without
                    // rebuilding the whole list.
                    val index = items.indexOf(loadMoreItem)
                    if (index >= 0) {
                        adapter.notifyItemChanged(index)
                    }

                    val downPayment = priceRanges[priceIndex]
                    val minPrice = downPayment.from
                    val maxPrice = downPayment.to
                    val serialId = series?.id ?: -1
                    val brandId = brand?.id ?: -1
                    // Converts the band from units of ten thousand to whole units, while open-end
                    // sentinels pass through unchanged. For example, Range(3, 5) becomes
                    // 30000..50000, and Range(Int.MIN_VALUE, 1) becomes Int.MIN_VALUE..10000.
                    val minPriceVal = if (minPrice > 0) minPrice * 10000 else minPrice
                    val maxPriceVal = if (maxPrice > 0 && maxPrice != Int.MAX_VALUE) maxPrice * 10000 else maxPrice
                    presenter.refresh(brandId, serialId, minPriceVal, maxPriceVal, sortValues[sortIndex], LocationManager.getInstance().city)
                }
            }
        })

        // Each item class is registered with its own binder: the footer item and car rows.
        adapter.register(AppComponents.LoadMoreItem::class.java, AppComponents())
        adapter.register(CarInfo::class.java, CarSaleStageAdapter())

        // Tapping the dimmed area outside a panel closes it and clears the tab selection.
        filterContainer.setOnClickListener { hideFilterPanel(true) }

        // Binds each down-payment chip with its formatted label and marks the chip at priceIndex
        // as selected.
        hevFilterDownPayment.setAdapter { childView, data, position ->
            val nameView = childView.findViewById<TextView>(R.id.buy_car_filter_item_name)
            nameView?.text = (data as Range).formatPriceRange()
            childView.isSelected = priceIndex == position
        }
        hevFilterDownPayment.setOnItemClickListener { itemView, horizontalElementViews, data, position ->
            hideFilterPanel(true)
            // Selecting the band that is already active only closes the panel and skips the
            // reload.
            if (priceIndex == position) {
                return@setOnItemClickListener
            }
            priceIndex = position
            updateDownPaymentSelection()
            updateConditionViews()
            reloadCars()
        }
        hevFilterDownPayment.setData(priceRanges)

        // Index -1 means no tab is selected. Tabs 0 and 2 open a panel while keeping their tab
        // highlighted, which is why they pass false. Tab 1 clears the selection and opens the
        // brand/series selector instead of a panel.
        filterTab.setOnTabChangeListener { tabView, index, state ->
            when (index) {
                -1 -> hideFilterPanel(true)
                0 -> {
                    hideFilterPanel(false)
                    filterContainer.visibility = View.VISIBLE
                    showSortFilter()
                    StatisticsManager.onEvent(this@StageSaleActivity, "ershouche-6", "点击 分期购-排序")
                }
                1 -> {
                    hideFilterPanel(true)
                    openCarSelector(false)
                    StatisticsManager.onEvent(this@StageSaleActivity, "ershouche-6", "点击 分期购-品牌筛选")
                }
                2 -> {
                    hideFilterPanel(false)
                    filterContainer.visibility = View.VISIBLE
                    showDownPaymentFilter()
                    StatisticsManager.onEvent(this@StageSaleActivity, "ershouche-6", "点击 分期购-首付筛选")
                }
            }
        }

        tvConditionBrand.setOnClickListener(this)
        tvConditionSeries.setOnClickListener(this)
        tvConditionSelectSeries.setOnClickListener(this)
        tvConditionPrice.setOnClickListener(this)
        tvConditionReset.setOnClickListener(this)

        updateConditionViews()

        presenter = StageSalePresenter(CarFilterApiImpl())
        presenter.attachView(this)
    }

    /**
     * Hides both panels and their container. When resetTab is true it also clears the tab
     * selection, which the tab callback then sees as index -1.
     */
    private fun hideFilterPanel(resetTab: Boolean) {
        lvFilterSort.visibility = View.GONE
        layoutDownPaymentFilter.visibility = View.GONE
        filterContainer.visibility = View.GONE
        if (resetTab) {
            filterTab.setSelectedTab(-1, true)
        }
    }

    /**
     * 展示排序
     */
    private fun showSortFilter() {
        // Choosing an option stores its index, shows the option text on the first tab, closes the
        // panel, and reloads from the first page.
        val adapter = SortAdapter(this, sortIndex, sortOptions)
        adapter.setOnItemClickListener(BaseListAdapter.OnItemClickListener { parent, view, position, id ->
            sortIndex = position
            filterTab.setTabText(sortOptions[sortIndex], 0)
            hideFilterPanel(true)
            // reload data
            reloadCars()
        })
        lvFilterSort.adapter = adapter
        showWithAnimation(lvFilterSort)
    }

    private fun showDownPaymentFilter() {
        showWithAnimation(layoutDownPaymentFilter)
    }

    /**
     * Places the panel one full height above its resting position, then animates it down into
     * place.
     */
    private fun showWithAnimation(itemView: View) {
        itemView.visibility = View.VISIBLE
        measureView(itemView);
        itemView.translationY = -itemView.measuredHeight.toFloat()
        itemView.animate().translationY(0f).start()
    }

    /**
     * Measures the view only if it has not been laid out yet (height 0), so that measuredHeight is
     * valid before the slide. The width is capped at the filter tab width and the height at the
     * window height.
     */
    private fun measureView(view: View) {
        if (view.height <= 0) {
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(filterTab.width, View.MeasureSpec.AT_MOST)
            val parent = window.decorView
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
            view.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 打开选车页面
     * @param openSerial 是否传入已选品牌
     */
    private fun openCarSelector(openSerial: Boolean) {
        // Opens the selector for results down to series level, with all-brand and all-series
        // options. When openSerial is true and a brand is set, the selector starts on that brand.
        // The result comes back under request code 2.
        val param = AscSelectCarParam.create()
        param.setShowAllBrand(true)
        param.setShowAllSeries(true)
        param.setSelectToSeries(true)
        if (openSerial) {
            brand?.let {
                param.setBrandId(it.id)
            }
        }
        AscSelectCarHelper.openSelector(this, param, 2)
    }

    /**
     * Builds the same query as the load-more path: -1 stands for no brand or series, and prices
     * are converted from ten-thousands. The query is sent to loadCars for a first page in the
     * current city.
     */
    override fun initData() {
        val downPayment = priceRanges[priceIndex]
        val minPrice = downPayment.from
        val maxPrice = downPayment.to
        val brandId = brand?.id ?: -1
        val serialId = series?.id ?: -1
        val minPriceVal = if (minPrice > 0) minPrice * 10000 else minPrice
        val maxPriceVal = if (maxPrice > 0 && maxPrice != Int.MAX_VALUE) maxPrice * 10000 else maxPrice
        presenter.loadCars(brandId, serialId, minPriceVal, maxPriceVal, sortValues[sortIndex], LocationManager.getInstance().city)
    }

    /**
     * 刷新选择车数据
     */
    private fun reloadCars() {
        // Shows the loading state before the query goes out. The result then replaces the list
        // through updateCarList.
        stateLayout.showLoading()
        initData()
    }

    /**
     * 刷新筛选条件展示
     */
    private fun updateConditionViews() {
        // Without a brand, both the brand chip and the "select series" prompt are hidden.
        brand?.let {
            tvConditionBrand.visibility = View.VISIBLE
            tvConditionBrand.text = it.name
        } ?: run {
            tvConditionBrand.visibility = View.GONE
            tvConditionSelectSeries.visibility = View.GONE
        }

        // The series chip appears only for a series with a positive id, using its abbreviated name
        // when one exists. Otherwise, the "select series" prompt appears if a brand is set.
        if (series?.let { seriesEntity -> seriesEntity.id > 0 } == true) {
            tvConditionSeries.visibility = View.VISIBLE
            val nameAbbr = series?.nameAbbr
            tvConditionSeries.text = nameAbbr ?: series?.name
            tvConditionSelectSeries.visibility = View.GONE
        } else {
            tvConditionSeries.visibility = View.GONE
            if (brand != null) {
                tvConditionSelectSeries.visibility = View.VISIBLE
            }
        }

        // A price chip with a label such as "2-3万" is shown for any band except the first, which
        // covers all prices.
        if (priceIndex == 0) {
            tvConditionPrice.text = null
            tvConditionPrice.visibility = View.GONE
        } else {
            tvConditionPrice.text = priceRanges[priceIndex].formatPriceRange()
            tvConditionPrice.visibility = View.VISIBLE
        }

        // The condition bar is shown only while at least one brand or price filter is active.
        if (brand != null || priceIndex > 0) {
            layoutFilterConditions.visibility = View.VISIBLE
        } else {
            layoutFilterConditions.visibility = View.GONE
        }
    }

    /**
     * Builds the label from the sentinels. For example, Range(5, Int.MAX_VALUE) gives "5万以上", and
     * Range(2, 3) gives "2-3万".
     */
    private fun Range.formatPriceRange(): String {
        return when {
            from == Int.MIN_VALUE && to == Int.MAX_VALUE -> "全部"
            from == Int.MIN_VALUE -> "${to}万以下"
            to == Int.MAX_VALUE -> "${from}万以上"
            else -> "$from-$to" + "万"
        }
    }

    /**
     * Assumes the chips appear in the same order as priceRanges, so child i matches band i.
     */
    private fun updateDownPaymentSelection() {
        for (i in 0 until hevFilterDownPayment.childCount) {
            val child = hevFilterDownPayment.getChildAt(i)
            child.isSelected = priceIndex == i
        }
    }

    /**
     * Each chip clears its own filter and reloads. Clearing the brand also clears the series, so
     * no series is left without a brand. Reset clears every filter except the sort order.
     */
    override fun onClick(v: View) {
        if (v == tvConditionBrand) {
            brand = null
            series = null
            updateConditionViews()

            // reload data
            reloadCars()
        } else if (v == tvConditionSeries) {
            series = null
            updateConditionViews()

            // reload data
            reloadCars()
        } else if (v == tvConditionSelectSeries) {
            // trigger select brand&series
            openCarSelector(true)
        } else if (v == tvConditionPrice) {
            priceIndex = 0
            updateConditionViews()
            updateDownPaymentSelection()

            // reload data
            reloadCars()
        } else if (v == tvConditionReset) {
            brand = null
            series = null
            priceIndex = 0
            updateConditionViews()
            updateDownPaymentSelection()

            // reload data
            reloadCars()
        }
    }

    /**
     * Appends a further page just before the footer so the footer stays last. A null or empty page
     * changes nothing.
     */
    override fun showCarList(carInfoList: List<CarInfo>?) {
        if (carInfoList != null && carInfoList.isNotEmpty()) {
            val index = items.indexOf(loadMoreItem)
            if (index >= 0) {
                items.addAll(index, carInfoList)
            } else {
                items.addAll(carInfoList)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the whole list with the first page and puts the footer last, then scrolls to the
     * top. A null list leaves the items empty, which shows the empty state.
     */
    override fun updateCarList(carInfoList: List<CarInfo>?) {
        Logger.info("StageSaleActivity", "请求到分期购数据")
        items.clear()
        if (carInfoList != null) {
            items.addAll(carInfoList)
            items.add(loadMoreItem)
            adapter.notifyDataSetChanged()
        }
        recyclerView.scrollToPosition(0)
        if (adapter.itemCount == 0) {
            stateLayout.showEmpty()
        } else {
            stateLayout.showContent()
        }
    }

    /**
     * Records whether more pages exist and redraws only the footer row.
     */
    override fun updateLoadMore(hasMore: Boolean) {
        loadMoreItem.setHasMore(hasMore)
        val items = adapter.items
        val index = items.indexOf(loadMoreItem)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Handles a network failure on the first page by replacing the list area with the
     * network-error state.
     */
    override fun onSeriesSelected(errorMessage: String?) {
        Logger.info("StageSaleActivity", "请求分期购数据网络异常$errorMessage")
        stateLayout.showNetError()
    }

    /**
     * Handles a network failure on a later page. The rows already loaded stay visible, and only
     * the footer changes.
     */
    override fun onBrandSelected(errorMessage: String?) {
        Logger.info("StageSaleActivity", "请求分期购分页数据网络异常$errorMessage")
        // 标记为网络异常
        loadMoreItem.setState(4)
        val index = items.indexOf(loadMoreItem)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Handles a failure reported with an error code on the first page by showing the general error
     * state.
     */
    override fun onFilterItemAdded(errorCode: Int, errorMessage: String?) {
        Logger.info("StageSaleActivity", "请求分期购数据异常$errorCode, $errorMessage")
        stateLayout.showError()
    }

    /**
     * Handles a failure with an error code on a later page. As with network failures, only the
     * footer is updated.
     */
    override fun onFilterItemRemoved(errorCode: Int, errorMessage: String?) {
        Logger.info("StageSaleActivity", "请求分期购分页数据异常$errorCode, $errorMessage")
        // 标记为加载失败
        loadMoreItem.setState(3)
        val index = items.indexOf(loadMoreItem)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * The location menu item shows the saved district. invalidateOptionsMenu in onActivityResult
     * makes this run again after the city changes.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.optimus__location, menu)
        val item = menu.findItem(R.id.menu_location)
        item.title = LocationManager.getInstance().district
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens city selection with whole-country and whole-province options. The chosen city comes
     * back under request code 1.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_location) {
            // 选择地市
            val intent = Intent(this, SelectCityStartupActivity::class.java)
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", true)
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false)
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", true)
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false)
            startActivityForResult(intent, 1)
            StatisticsManager.onEvent(this, "ershouche-6", "点击 分期购-地区选择")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request 1 saves the chosen city, refreshes the menu title and reloads the list. Request 2
     * applies the selected brand and series.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && intent != null) {
            // 反回地市结果
            val cityCode = intent.getStringExtra("RESULT_CITY_CODE")
            val cityName = intent.getStringExtra("RESULT_CITY_NAME")
            LocationManager.getInstance().saveLocation(cityCode, cityName)
            invalidateOptionsMenu()
            // 选择地址返回后，需要刷新数据
            reloadCars()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2 && AscSelectCarHelper.isSelectCarResult(intent)) {
            // The brand is kept when the result carries none, while the series is always replaced,
            // even by null.
            val result = AscSelectCarHelper.getSelectCarResult(intent)
            result.brandEntity?.let {
                brand = it
            }
            series = result.serialEntity
            updateConditionViews()
            reloadCars()
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * When a filter panel is open, Back closes it instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (filterContainer.visibility == View.VISIBLE) {
            hideFilterPanel(true)
            return
        }
        super.onBackPressed()
    }

    companion object {

        /**
         * Starts the screen with an optional down-payment range. A null context does nothing, and
         * a context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
         * when starting an activity from outside one.
         */
        @JvmStatic
        fun startWithPrice(context: Context?, range: Range?) {
            context?.let {
                val intent = Intent(context, StageSaleActivity::class.java)
                range?.let {
                    intent.putExtra("price", range)
                }
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Starts the screen with an optional brand and series, using the same context rules as
         * startWithPrice. parseArguments later pairs a series that arrives without a brand.
         */
        @JvmStatic
        fun startWithBrand(context: Context?, brand: AscBrandEntity?, series: AscSerialEntity?) {
            context?.let {
                val intent = Intent(context, StageSaleActivity::class.java)
                brand?.let {
                    intent.putExtra("brand", brand)
                }
                series?.let {
                    intent.putExtra("series", series)
                }
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

    }

}
