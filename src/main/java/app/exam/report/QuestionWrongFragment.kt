/*
 * Shows the wrong-question summary for one label: today's and total counts, plus a category list
 * that a day-range popup can filter. onViewCreated sets up views first, then the view-model
 * observers, then subscribes to a count-change event that reloads everything. The label id comes
 * from the arguments that newInstance writes. The field days holds the active filter and is read
 * by list reloads, category taps and the popup. A clear started through onAction shows loading
 * until clearState reports, and count updates are also forwarded to a QuestionCountViewModel when
 * the activity is a RankDialogMarker.
 */
package app.exam.report

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.CollectionUtils
import app.core.util.ToastUtils
import app.arch.binding.StateBinder
import answer.editor.CommonDialog
import answer.editor.ViewBindingFragment
import app.exercise.adapter.WrongFavoriteCategoryDelegate
import app.exercise.viewmodel.QuestionCountViewModel
import app.exercise.viewmodel.QuestionWrongViewModel
import app.html.StringListPopupWindow
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaQuestionWrongFragmentBinding
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent
import cn.selnotia.app.android.widget.SectionTitleView
import cn.selnotia.app.android.widget.StringListPopupView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * ActionCallback supplies onAction, which clears this label's wrong questions.
 */
class QuestionWrongFragment : ViewBindingFragment<SelnotiaQuestionWrongFragmentBinding>(), ActionCallback {
    /**
     * The adapter keeps this same Items instance, so updateCategories replaces its contents in
     * place rather than assigning a new list.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter()
    /**
     * Built on the first click by ActionClickListener. bindViews drops it so a recreated view
     * never reuses a popup tied to an older binding.
     */
    private var popup: StringListPopupWindow? = null
    private lateinit var viewModel: QuestionWrongViewModel
    /**
     * Stays null unless the host activity is a RankDialogMarker, and then count updates are only
     * shown locally.
     */
    private var callback: QuestionCountViewModel? = null
    /**
     * Stays 0 when there are no arguments. Bundle.getLong also returns 0 if the "label_id" key is
     * absent.
     */
    private var labelId: Long = 0
    /**
     * Starts at 0, the first popup option, and changes only when a popup option is picked. Being a
     * fragment field, it survives view recreation while the action text does not.
     */
    private var days = 0

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            labelId = bundle.getLong("label_id")
        }
    }

    /**
     * Both loads reuse the current labelId and days, so a refresh keeps the active filter.
     * viewModel is lateinit, so this must not run before bindViewModel.
     */
    override fun loadData() {
        viewModel.loadWrongCount(labelId)
        viewModel.loadWrongList(labelId, days)
    }

    // Day ranges offered by the filter popup; 0 stands for all wrong questions.
    private fun buildFilterOptions(): List<StringListPopupView.StringListItem> {
        return listOf(
            StringListPopupView.StringListItem(0, "全部错题"),
            StringListPopupView.StringListItem(30, "近30日错题"),
            StringListPopupView.StringListItem(15, "近15日错题"),
            StringListPopupView.StringListItem(7, "近7日错题"),
            StringListPopupView.StringListItem(1, "今日错题")
        )
    }

    private fun bindViewModel() {
        viewModel = getViewModel(this, QuestionWrongViewModel::class.java)
        // Counts and list have separate state layouts, so a list reload or error only affects the
        // inner one.
        StateBinder.bind(viewModel.countState, this, binding.stateLayout)
        StateBinder.bind(viewModel.listState, this, binding.stateLayoutInner)
        viewModel.wrongCount.observe(
            viewLifecycleOwner,
            Observer { data ->
                showCounts(data!!)
                // The same count object shown here is posted to the activity's view model, keeping
                // both in step.
                if (callback != null) {
                    val wrongCountData = callback!!.wrongCountData
                    if (wrongCountData != null) {
                        wrongCountData.postValue(data)
                    }
                }
            })
        // Both categories and expandedItems feed updateCategories, so whichever emits last decides
        // the whole list on screen.
        viewModel.categories.observe(
            viewLifecycleOwner,
            Observer<List<ExerciseCategoryData>> { list: List<ExerciseCategoryData?>? ->
                updateCategories(
                    list
                )
            })
        viewModel.expandedItems.observe(
            viewLifecycleOwner,
            Observer<List<ExerciseCategoryData>> { list: List<ExerciseCategoryData?>? ->
                updateCategories(
                    list
                )
            })
        // Closes the loading shown by onAction. On success, loadData refetches counts and list
        // because the old ones are stale.
        viewModel.clearState.observe(
            viewLifecycleOwner,
            Observer<Boolean> { success ->
                dismissLoading()
                if (success!!) {
                    loadData()
                    ToastUtils.show("清空成功")
                } else {
                    ToastUtils.show("清空失败")
                }
            })
        // LiveData delivers only once the view lifecycle is started, so callback is set before the
        // first count reaches the observer above.
        if (activity is RankDialogMarker) {
            callback = getViewModel(activity, QuestionCountViewModel::class.java)
        }
    }

    private fun bindViews() {
        // A full refresh reloads counts and list.
        binding.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        // The inner refresh reloads only the list, with the current day filter.
        binding.stateLayoutInner.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.loadWrongList(labelId, days)
            }
        })
        binding.stvAnalysis.actionView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.selnotia__ic_arrow_up_down_selector,
            0
        )
        // Dismisses any popup from a previous view and clears it, so the next click builds one
        // bound to the current binding.
        popup?.dismiss()
        popup = null
        binding.stvAnalysis.setOnActionClickListener(ActionClickListener(binding, this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.items = items
        // Toggling only asks the view model; the new list arrives through expandedItems and
        // updateCategories.
        adapter.register(ExerciseCategoryData::class.java, WrongFavoriteCategoryDelegate(
            object : WrongFavoriteCategoryDelegate.WrongFavoriteToggleListener {
                override fun onToggleClick(view: View, item: ExerciseCategoryData) {
                    viewModel.toggleExpand(item)
                }
            }, object : WrongFavoriteCategoryDelegate.WrongFavoriteItemListener {
                override fun onItemClick(view: View, item: ExerciseCategoryData) {
                    val context = view.context
                    // A category with questions opens AnswerActivity with the current day filter.
                    // An empty one shows a dialog that cannot be cancelled, and its positive
                    // button opens a different mode with no day argument.
                    if (item.count > 0) {
                        AnswerActivity.start(context, labelId, 3, item.tagId, day = days)
                    } else {
                        val builder: CommonDialog.DialogBuilder = CommonDialog.DialogBuilder(context)
                        builder.setTitle("温馨提示")
                        builder.setMessage("对应专项暂无错题，马上去练习吧！")
                        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                AnswerActivity.start(context, labelId, 8, item.tagId)
                            }
                        })
                        builder.setCancelable(false)
                        builder.setCanceledOnTouchOutside(false)
                        builder.show()
                    }
                    // Tracked on every tap, whichever branch ran.
                    StatisticsUtils.trackEvent(this@QuestionWrongFragment, "点击专项分类")
                }
            }))
    }

    override fun getStatName(): String {
        // The stat name starts with the label text from AppUtils, so each label reports
        // separately.
        return AppUtils.getQuestionLabel(labelId) + "-错题收藏-错题本tab"
    }

    /**
     * A null or empty list just clears the rows. notifyDataSetChanged is used because the whole
     * list is replaced.
     */
    private fun updateCategories(list: List<ExerciseCategoryData?>?) {
        items.clear()
        if (CollectionUtils.isNotEmpty(list)) {
            items.addAll(list!!)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtils.onEvent(getStatName() + "页展现")
    }

    // Opens or closes the day-range filter popup below the section title's action view.
    private class ActionClickListener(
        private val binding: SelnotiaQuestionWrongFragmentBinding,
        private val fragment: QuestionWrongFragment
    ) : SectionTitleView.OnActionClickListener {
        override fun onClick(view: View?) {
            val context = binding.stvAnalysis.context
            // The popup is built once per view and reused, since its options never change.
            if (fragment.popup == null) {
                fragment.popup = StringListPopupWindow(context,
                    items = fragment.buildFilterOptions(),
                    onItemClickListener = object : StringListPopupView.OnItemClickListener {
                        override fun onItemClick(view: View, item: StringListPopupView.StringListItem) {
                            // Picking an option deselects the arrow and shows the option name. It
                            // stores the option index as days, for example 7 for the seven-day
                            // entry, and reloads only the list; counts are not refetched.
                            binding.stvAnalysis.actionView.isSelected = false
                            binding.stvAnalysis.setActionText(item.name)
                            fragment.days = item.index
                            fragment.viewModel.loadWrongList(fragment.labelId, fragment.days)
                        }
                    }, dismissListener = object : PopupWindow.OnDismissListener {
                        // Covers dismissal by touching outside, which bypasses the toggle below.
                        override fun onDismiss() {
                            binding.stvAnalysis.actionView.isSelected = false
                        }
                    })
            }
            if (fragment.popup != null) {
                // Each click toggles: a showing popup is closed, otherwise it drops below the
                // action view. The action view's selected state follows visibility.
                if (fragment.popup!!.isShowing) {
                    fragment.popup!!.dismiss()
                    binding.stvAnalysis.actionView.isSelected = false
                } else {
                    fragment.popup!!.showAsDropDown(binding.stvAnalysis.actionView)
                    binding.stvAnalysis.actionView.isSelected = true
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews runs first so adapter and listeners exist before observers can deliver data.
        // The listeners read viewModel only when invoked.
        bindViews()
        bindViewModel()
        val counterChangedEvent = LiveBus.getLiveData(QuestionWrongCountChangedEvent::class.java)
        // Any count-change event reloads both counts and the filtered list for this label.
        counterChangedEvent.observeNotSticky(viewLifecycleOwner,
            Observer<QuestionWrongCountChangedEvent> { questionWrongCountChangedEvent -> this.loadData() })
    }

    override fun onAction() {
        // The loading shown here is closed by the clearState observer in bindViewModel.
        showLoading("正在清空")
        viewModel.clearWrong(labelId)
    }

    /**
     * Click listeners are re-registered on each count update, so they use the latest todayCount
     * and totalCount.
     */
    private fun showCounts(data: QuestionWrongCountData) {
        binding.countLayout.tvCountToday.text = data.todayCount.toString()
        binding.countLayout.tvCountTotal.text = data.totalCount.toString()
        binding.countLayout.flCountToday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val context = v!!.context
                if (data.todayCount > 0) {
                    // Passes day = 1, the same value as the popup's single-day option.
                    AnswerActivity.start(context, labelId, 3, day = 1)
                } else {
                    val builder: CommonDialog.DialogBuilder = CommonDialog.DialogBuilder(context)
                    builder.setTitle("温馨提示")
                    builder.setMessage("今日暂无错题，马上去练习吧！")
                    builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Opens AnswerActivity with mode 0 and no day filter, unlike the
                            // non-empty path.
                            AnswerActivity.start(context, labelId, 0)
                        }
                    })
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.show()
                }
                StatisticsUtils.trackEvent(this@QuestionWrongFragment, "点击错题概况")
            }
        })
        binding.countLayout.flCountTotal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val context = v!!.context
                // Same pattern as the today tile, but with no day argument, so all wrong questions
                // open.
                if (data.totalCount > 0) {
                    AnswerActivity.start(context, labelId, 3)
                } else {
                    val builder: CommonDialog.DialogBuilder = CommonDialog.DialogBuilder(context)
                    builder.setTitle("温馨提示")
                    builder.setMessage("暂无错题，马上去练习吧！")
                    builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            AnswerActivity.start(context, labelId, 0)
                        }
                    })
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.show()
                }
                StatisticsUtils.trackEvent(this@QuestionWrongFragment, "点击错题概况")
            }
        })
    }

    companion object {
        /**
         * Writes labelId under the same "label_id" key that parseArguments reads back.
         */
        fun newInstance(labelId: Long): QuestionWrongFragment {
            val fragment = QuestionWrongFragment()
            val arguments = Bundle()
            arguments.putLong("label_id", labelId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
