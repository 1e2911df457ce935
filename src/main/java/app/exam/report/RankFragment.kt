/*
 * Shows a tabbed ranking screen for one question label: a pager of per-page ranking fragments, a
 * tab indicator, a period filter popup, and bottom buttons that continue an exam or share the
 * ranking. labelId comes from the "label_id" argument and is read once in initViews to build the
 * pager adapter and question label, so arguments must be parsed before onViewCreated. Picking a
 * filter item posts it into a StringPopupViewModel held in sharedViewModel, which child pages look
 * up with this fragment as owner. Share reaches the current page through the pager adapter and
 * calls its onDismiss.
 */
package app.exam.report

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import answer.editor.ViewBindingFragment
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.exercise.pager.RankPagerAdapter
import app.exercise.viewmodel.StringPopupViewModel
import app.html.StringListPopupWindow
import cn.selnotia.app.android.databinding.SelnotiaRankFragmentBinding
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.widget.SelnotiaNavigator
import cn.selnotia.app.android.widget.StringListPopupView

class RankFragment : ViewBindingFragment<SelnotiaRankFragmentBinding>() {

    /**
     * Assigned in onViewCreated after initViews; the filter item listener reads it only at click
     * time, so it is set by then.
     */
    private var sharedViewModel: StringPopupViewModel? = null
    /**
     * Stays 0 when no arguments bundle is given.
     */
    private var labelId: Long = 0
    /**
     * Created on the first filter tap and cleared in onDestroyView, so one popup exists per view
     * at most.
     */
    private var filterPopup: StringListPopupWindow? = null

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            labelId = bundle.getLong("label_id")
        }
    }

    /**
     * Loads nothing itself; the ranking data is fetched by the pages inside the pager.
     */
    override fun loadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        sharedViewModel = getViewModel(this, StringPopupViewModel::class.java)
    }

    override fun onDestroyView() {
        // The popup's listeners hold this view's binding, so it is rebuilt with the next view.
        filterPopup?.dismiss()
        filterPopup = null
        super.onDestroyView()
    }

    private fun initViews() {
        val adapter = RankPagerAdapter(childFragmentManager, labelId)
        viewBinding.pager.adapter = adapter
        val navigator = SelnotiaNavigator(viewBinding.root.context)
        navigator.bindIndicator(viewBinding.tab, viewBinding.pager)
        viewBinding.tvFilter.setOnClickListener(FilterClickListener(viewBinding, this))
        val questionLabel = AppUtils.getQuestionLabel(labelId)
        viewBinding.bottomBar.tvExam.setOnClickListener(ExamClickListener(questionLabel, this))
        viewBinding.bottomBar.tvShare.setOnClickListener(ShareClickListener(viewBinding,
            questionLabel, adapter))
    }

    /**
     * Each item is posted whole to the shared model when picked, and its name becomes the tvFilter
     * text.
     */
    private fun buildFilterItems(): List<StringListPopupView.StringListItem> {
        val items = ArrayList<StringListPopupView.StringListItem>()
        items.add(StringListPopupView.StringListItem(1, "日", "today"))
        items.add(StringListPopupView.StringListItem(7, "周", "week"))
        items.add(StringListPopupView.StringListItem(30, "月", "month"))
        return items
    }

    override fun getStatName(): String {
        return "排行榜"
    }

    companion object {
        fun newInstance(labelId: Long): RankFragment {
            val fragment = RankFragment()
            val bundle = Bundle()
            bundle.putLong("label_id", labelId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as newInstance.
         */
        fun create(labelId: Long): RankFragment = newInstance(labelId)
    }

    private class FilterClickListener constructor(
        private val binding: SelnotiaRankFragmentBinding,
        private val fragment: RankFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            // Builds the popup lazily; later taps reuse it until onDestroyView clears it.
            if (fragment.filterPopup == null) {
                val context = binding.tvFilter.context
                val items = fragment.buildFilterItems()
                val itemListener = object : StringListPopupView.OnItemClickListener {
                    override fun onItemClick(view: View, item: StringListPopupView.StringListItem) {
                        binding.tvFilter.isSelected = false
                        binding.tvFilter.text = item.name
                        fragment.sharedViewModel?.getPopupData()?.postValue(item)
                    }
                }
                val dismissListener = object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        binding.tvFilter.isSelected = false
                    }
                }
                // Popup width and height keep their defaults
                fragment.filterPopup = StringListPopupWindow(context, items = items,
                    onItemClickListener = itemListener, onDismissListener = dismissListener)
            }
            // A tap toggles the popup, and tvFilter's selected state follows it; the dismiss
            // listener clears the selection when the popup closes any other way.
            fragment.filterPopup?.also {
                if (it.isShowing) {
                    it.dismiss()
                    binding.tvFilter.isSelected = false
                } else {
                    it.showAsDropDown(binding.tvFilter)
                    binding.tvFilter.isSelected = true
                }
            }
        }
    }

    private class ExamClickListener constructor(
        private val questionLabel: String,
        private val fragment: RankFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            StatisticsUtils.onEvent("$questionLabel-成绩排行-点击继续考试")
            val context = v.context
            // Reads labelId from the fragment when clicked instead of capturing it at
            // construction.
            SimulateExamActivity.start(context, fragment.labelId)
        }
    }

    private class ShareClickListener constructor(
        private val binding: SelnotiaRankFragmentBinding,
        private val questionLabel: String,
        private val adapter: RankPagerAdapter) : View.OnClickListener {

        override fun onClick(v: View) {
            StatisticsUtils.onEvent("$questionLabel-成绩排行-点击分享")
            val pager = binding.pager
            // When no fragment comes back for the current page the tap only logs the event; for a
            // RankSubFragment page, onDismiss is what renders and shows the share image.
            val fragment = adapter.getRankFragment(pager.currentItem)
            fragment?.onDismiss()
        }
    }
}
