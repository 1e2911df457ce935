/*
 * Shows a paged list of exam results for one label, with a line chart of up to ten results and a
 * share image built from the same data. A PagedViewModel loads pages through a PageLoader that
 * reads the current labelId and scoreFilter on each call, so changing the filter and then
 * refreshing reloads with the new value. Observers send page data to applyResults and footer state
 * to the load-more handler; both edit the shared items list and notify the adapter by position.
 * initViews must run before bindViewModel, and viewModel is lateinit, so loadData works only after
 * onViewCreated has reached bindViewModel.
 */
package app.exam.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.answer.share.SharePreviewDialog
import app.answer.share.StatisticsUtils
import app.answer.share.AppUtils.formatDouble
import app.answer.share.AppUtils.getQuestionLabel
import app.answer.share.toBitmap
import app.html.StringListPopupWindow

import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.databinding.SelnotiaExamReportFragmentBinding
import cn.selnotia.app.android.databinding.SelnotiaShareExamReportPreviewLayoutBinding
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData
import cn.selnotia.app.android.widget.LineChartView
import cn.selnotia.app.android.widget.SectionTitleView
import cn.selnotia.app.android.widget.StringListPopupView

import app.arch.data.ViewState
import app.arch.binding.mapStateType
import app.arch.loadmore.LoadMoreListener
import app.arch.loadmore.LoadMoreAdapter
import app.arch.loadmore.LoadMoreHelper
import app.arch.loadmore.LoadMoreState
import app.arch.viewmodel.PagedViewModel
import app.arch.source.PageLoader
import app.core.di.ServiceLocator
import app.exercise.adapter.ExamResultDelegate
import answer.editor.ViewBindingFragment

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExamReportFragment : ViewBindingFragment<SelnotiaExamReportFragmentBinding>() {

    /**
     * Created on the first title-action click and reused after that, so the filter options are
     * built only once.
     */
    private var popup: StringListPopupWindow? = null
    private var labelId = 0L
    /**
     * Sent to the data provider on every page load; the values match the indices from
     * createFilterOptions.
     */
    private var scoreFilter = 0  //分数过滤, 0-全部成绩, 1-较好成绩

    private lateinit var viewModel: PagedViewModel<SimpleExamResultData>
    /**
     * Holds the rows the adapter shows: results, then the load-more footer and the 70dp spacer
     * when they are present.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)

    private val footerModel = LoadMoreState()

    private val spaceModel = SpaceHolderViewBinder.SpaceHolderModel().setHeight(DensityUtils.dp2px(70f))
    /**
     * A copy of the latest data from the first branch of applyResults; sharing reads it instead of
     * items, so no footer or spacer reaches the share image.
     */
    private val resultList = ArrayList<SimpleExamResultData>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindViewModel()
    }

    /**
     * An outside refresh always asks for the first page.
     */
    override fun loadData() {
        loadData(true)
    }

    private fun loadData(firstPage: Boolean) {
        viewModel.refresh(firstPage)
    }

    private fun shareReport(dataList: List<SimpleExamResultData>) {
        // Does nothing once the fragment is detached and has no context.
        context?.also { ctx ->
            val binding = SelnotiaShareExamReportPreviewLayoutBinding.inflate(LayoutInflater.from(ctx))
            // Uses the same state values the page uses: 2 when there are results, 5 when the list
            // is empty.
            binding.stateLayoutInner.setState(if (CollectionUtils.isNotEmpty(dataList)) 2 else 5)
            // 成绩列表
            val items = Items()
            val adapter = MultiTypeAdapter(items)
            binding.recyclerView.layoutManager = LinearLayoutManager(ctx)
            binding.recyclerView.adapter = adapter

            adapter.register(SimpleExamResultData::class.java, ExamResultDelegate())

            items.addAll(dataList.take(10))
            adapter.notifyDataSetChanged()

            // 成绩折线图
            val itemList = dataList.take(10).reversed()
            // Picks the first result with the highest score; it is null only when the list is
            // empty, which makes the score text "--".
            val maxScoreResult = itemList.maxByOrNull { it.score }
            // Always ten labels, even when fewer than ten points are plotted.
            val legendList = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
            val viewProvider = ScoreBubbleFactory(ctx, this, dataList)
            // 沿用页面折线图当前选中的成绩
            val selectedItem = itemList.firstOrNull {
                it == (this@ExamReportFragment.binding.lineChartView.selectedValue as? SimpleExamResultData)
            } ?: maxScoreResult
            binding.lineChartView.setData(legendList, itemList, selectedItem, viewProvider)

            binding.tvScore.text = if (maxScoreResult == null) "--" else formatDouble(maxScoreResult.score)

            // The dialog opens only when the inflated layout turns into a bitmap; a null bitmap
            // ends the share without any message.
            binding.root.toBitmap()?.also { bitmap ->
                SharePreviewDialog(ctx, bitmap, SharePreviewDialog.ShareImageListener()).show()
            }
        }
    }

    // 创建成绩过滤选择项
    private fun createFilterOptions(): List<StringListPopupView.StringListItem> {
        // Index 0 and 1 become scoreFilter when picked, so their order must match the values the
        // data provider expects.
        return mutableListOf<StringListPopupView.StringListItem>().apply {
            add(StringListPopupView.StringListItem(0, "全部成绩"))
            add(StringListPopupView.StringListItem(1, "较好成绩"))
        }
    }

    private fun bindViewModel() {
        // The cast is unchecked; the generic type is fixed by the PageLoader set next.
        viewModel = getViewModel(PagedViewModel::class.java) as PagedViewModel<SimpleExamResultData>
        viewModel.setPageLoader(object : PageLoader<SimpleExamResultData> {
            // Runs for each page; the cursor comes from the view model and is passed through
            // unchanged.
            override fun loadPage(cursor: String?): CommonPageData<SimpleExamResultData> {
                return ServiceLocator.get(ExamResultDataProvider::class.java)
                    .getExamResultList(labelId, scoreFilter, cursor)
            }
        })
        viewModel.refreshState.observe(viewLifecycleOwner, Observer {
            val state = it.mapStateType()
            binding.stateLayoutInner.setState(state)
            // The outer layout never shows state 5 and shows 2 in its place, so the empty-list
            // state appears only in the inner layout.
            binding.stateLayout.setState(if (state == 5) 2 else state)
        })
        viewModel.pageItems.observe(viewLifecycleOwner, Observer {
            applyResults(it)
        })
        viewModel.loadMoreState.observe(viewLifecycleOwner, Observer {
            val isEmptyState = it is ViewState.EmptyState
            // hasMore() returns false here, so on an empty state the footer is removed, and on any
            // other state it is kept or added.
            val hasMore = hasMore()
            footerModel.setState(it!!.mapStateType())
            // An indexOf check on every call stops a second footer row from being added.
            var pos = items.indexOf(footerModel)
            if (pos >= 0) {
                if (isEmptyState && !hasMore) {
                    items.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                } else {
                    adapter.notifyItemChanged(pos)
                }
            } else if (!isEmptyState || hasMore) {
                items.add(footerModel)
                adapter.notifyItemInserted(items.size - 1)
            }

            // The spacer is added once, after the footer, and only on an empty state; the index
            // check stops duplicates.
            if (isEmptyState) {
                pos = items.indexOf(spaceModel)
                if (pos < 0) {
                    items.add(spaceModel)
                    adapter.notifyItemInserted(items.size - 1)
                }
            }
        })

        // Both this scroll listener and the footer's own listener call reloadItems, so they share
        // one path.
        LoadMoreHelper.attachLoadMore(binding.recyclerView, viewModel, object : LoadMoreListener {
            override fun onLoadMore() {
                reloadItems()
            }
        })
    }

    private fun reloadItems() {
        // Sets the footer's state and redraws its row before asking for the next page, so the
        // change shows while the request runs.
        footerModel.setState(1)
        val pos = items.indexOf(footerModel)
        if (pos >= 0) {
            adapter.notifyItemChanged(pos)
        }
        viewModel.loadMore()
    }

    private fun initViews() {
        binding.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        // The arrow drawable is a selector; TitleClickListener flips actionView.isSelected to
        // match whether the popup is open.
        binding.stvTitle.actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selnotia__ic_arrow_up_down_selector, 0)
        binding.stvTitle.actionView.setTextColor(ResourcesCompat.getColor(binding.stvTitle.resources, R.color.selnotia__main_black, null))
        binding.stvTitle.setOnActionClickListener(TitleClickListener(binding, this))

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.register(SimpleExamResultData::class.java, ExamResultDelegate(object : ExamResultDelegate.ExamResultListener {
            override fun onItemClick(view: View, data: SimpleExamResultData) {
                // Opens the result screen with the label from the fragment arguments and the row's
                // uuid.
                ExamResultActivity.startByUuid(view.context, labelId, data.uuid)
            }
        }))
        adapter.register(LoadMoreState::class.java, LoadMoreAdapter(object : LoadMoreListener {
            override fun onLoadMore() {
                reloadItems()
            }
        }))
        adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())

        binding.bottomBar.tvExam.setOnClickListener {
            StatisticsUtils.onEvent("${getQuestionLabel(labelId)}-成绩排行-点击继续考试")
            SimulateExamActivity.start(it.context, labelId)
        }
        binding.bottomBar.tvShare.setOnClickListener {
            StatisticsUtils.onEvent("${getQuestionLabel(labelId)}-成绩排行-点击分享")
            // Shares resultList, not the adapter's items, so only results reach the image.
            shareReport(resultList)
        }
    }

    private fun applyResults(data: List<SimpleExamResultData>) {
        // When isHasMore() is true, the list, the chart and the top score are rebuilt from this
        // data; otherwise the data is added to the end of the list.
        if (viewModel.isHasMore()) {  //第一页
            resultList.clear()
            resultList.addAll(data)

            // Clearing also drops the footer and spacer; the load-more observer adds them back
            // when it next fires.
            items.clear()
            items.addAll(data)
            adapter.notifyDataSetChanged()

            val itemList = data.take(10).reversed()
            val maxScoreResult = itemList.maxByOrNull { it.score }
            val legendList = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
            // Builds the same bubble as ScoreBubbleFactory: the formatted score and createTime,
            // read as epoch milliseconds, shown as "MM-dd HH:mm".
            val viewProvider = object : LineChartView.ViewProvider<SimpleExamResultData> {
                override fun createView(data: SimpleExamResultData): View {
                    val view = View.inflate(context, R.layout.selnotia__exam_report_line_chart_value_bubble_layout, null)
                    val tvScore = view.findViewById<TextView>(R.id.tv_score)
                    val tvTime = view.findViewById<TextView>(R.id.tv_time)
                    tvScore.text = formatDouble(data.score)
                    tvTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(data.createTime))
                    return view
                }
            }
            // The top score is always selected here, while shareReport keeps the user's current
            // selection.
            binding.lineChartView.setData(legendList, itemList, maxScoreResult, viewProvider)
            binding.tvScore.text = if (maxScoreResult == null) "--" else formatDouble(maxScoreResult.score)
        } else {  // 加载更多
            val pos = items.indexOf(footerModel)
            if (pos >= 0) {
                // Puts new rows before the footer so it stays last, for example [r1, r2, footer]
                // with three new rows becomes [r1, r2, n1, n2, n3, footer] and is notified as (2,
                // 3).
                items.addAll(pos, data)
                adapter.notifyItemRangeInserted(pos, data.size)
            } else {
                // With no footer present, the rows go at the end and are notified from the old
                // size.
                val start = items.size
                items.addAll(data)
                adapter.notifyItemRangeInserted(start, data.size)
            }
        }
    }

    private fun hasMore(): Boolean {
        return false
    }

    override fun getStatName(): String {
        return "成绩单"
    }

    override fun parseArguments(arguments: Bundle?) {
        super.parseArguments(arguments)
        // With no arguments or no "label_id" key, labelId stays 0, because Bundle.getLong returns
        // 0 for a missing key.
        arguments?.also { bundle ->
            labelId = bundle.getLong("label_id")
        }
    }

    companion object {

        /**
         * Writes the same "label_id" key that parseArguments reads.
         */
        fun newInstance(labelId: Long): ExamReportFragment {
            val fragment = ExamReportFragment()
            val args = Bundle()
            args.putLong("label_id", labelId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Makes one bubble for each chart value, filling in the score and time in the same way as the
     * inline provider in applyResults.
     */
    private class ScoreBubbleFactory(val context: Context, val fragment: ExamReportFragment, val data: List<SimpleExamResultData>) :
        LineChartView.ViewProvider<SimpleExamResultData> {

        override fun createView(data: SimpleExamResultData): View {
            val view = View.inflate(context, R.layout.selnotia__exam_report_line_chart_value_bubble_layout, null)
            val tvScore = view.findViewById<TextView>(R.id.tv_score)
            val tvTime = view.findViewById<TextView>(R.id.tv_time)
            tvScore.text = formatDouble(data.score)
            tvTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(data.createTime))
            return view
        }
    }

    private class TitleClickListener(private val binding: SelnotiaExamReportFragmentBinding, private val fragment: ExamReportFragment) :
        SectionTitleView.OnActionClickListener {

        override fun onClick(v: View?) {
            // Builds the popup once; later clicks only show or hide the same window.
            if (fragment.popup == null) {
                fragment.popup = StringListPopupWindow(
                    binding.stvTitle.context,
                    items = fragment.createFilterOptions(),
                    onItemClickListener = object : StringListPopupView.OnItemClickListener {
                        override fun onItemClick(v: View, item: StringListPopupView.StringListItem) {
                            binding.stvTitle.actionView.isSelected = false
                            binding.stvTitle.setActionText(item.name)
                            // Stores the new filter before reloading, so the PageLoader reads it
                            // on the next page request.
                            fragment.scoreFilter = item.index
                            fragment.loadData(false)
                        }
                    },
                    dismissListener = PopupWindow.OnDismissListener {
                        // Also runs when the popup closes by an outside touch, so the arrow goes
                        // back to its unselected state.
                        binding.stvTitle.actionView.isSelected = false
                    }
                )
            }
            // Toggles visibility and keeps actionView.isSelected equal to whether the popup is
            // showing.
            fragment.popup?.also { pw ->
                if (pw.isShowing) {
                    pw.dismiss()
                    binding.stvTitle.actionView.isSelected = false
                } else {
                    pw.showAsDropDown(binding.stvTitle.actionView)
                    binding.stvTitle.actionView.isSelected = true
                }
            }
        }
    }

}
