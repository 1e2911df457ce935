/*
 * Shows the practice labels as ViewPager tabs, with a no-network banner and a delayed question
 * bank check through TikuUpdateViewModel. onViewCreated builds the adapter from cached labels,
 * binds the tab indicator and then subscribes to bus events: network events toggle the banner, and
 * prepare-exam changes reload the labels and select any newly added one. The selected label id is
 * saved under current_label_id and restored on resume and after label changes. A check runs only
 * while refreshAllowed is true and the banner is hidden.
 */
package app.label.pager

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import answer.editor.ViewBindingFragment
import app.answer.share.AppUtils
import app.answer.share.PrefsFacade
import app.answer.share.StatisticsUtils
import app.core.util.NetworkUtils
import app.core.util.ToastUtils
import app.core.util.WebUtils
import app.exam.bootstrap.CachedLabelLoader
import cn.solvotra.android.jinrongkaoshi.R
import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaPracticeFragmentBinding
import cn.solvotra.android.jinrongkaoshi.main.PrepareExamActivity
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.NetworkChangedEvent
import cn.selnotia.app.android.utils.eventbus.event.PrepareExamChangedEvent
import cn.selnotia.app.android.widget.SelnotiaNavigator

/**
 * 练习-页面管理类
 */
class PracticeFragment : ViewBindingFragment<SelnotiaPracticeFragmentBinding>() {

    private lateinit var viewModel: TikuUpdateViewModel

    private var pagerAdapter: LabelPagerAdapter? = null

    private lateinit var networkTipLayout: View

    /**
     * A one-shot gate: scheduleRefresh clears it, and only a change in the label list opens it
     * again, so network events alone cannot schedule a second check.
     */
    private var refreshAllowed = true

    override fun getStatName(): String {
        return "练习"
    }

    override fun loadData() {
        // scheduleRefresh reads networkTipLayout directly, so this must run after onViewCreated
        // has assigned it.
        scheduleRefresh(500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatisticsUtils.instance.trackEvent(this, "页面展现")

        networkTipLayout = binding.root.findViewById(R.id.no_network_tips_layout)
        // The banner's visibility also serves as the network state that scheduleRefresh checks.
        networkTipLayout.visibility = if (NetworkUtils.isConnected()) View.GONE else View.VISIBLE
        networkTipLayout.setOnClickListener(ErrorPageClickListener)

        val defaultLabel = CachedLabelLoader.loadCachedLabels()
        pagerAdapter = LabelPagerAdapter(childFragmentManager, defaultLabel)
        binding.pager.adapter = pagerAdapter
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                pagerAdapter?.apply {
                    StatisticsUtils.instance.trackEvent(this@PracticeFragment, AppUtils.getQuestionLabel(labels[position].getLabelId()) + "tab展现 ")

                    // Saving the label id here is what lets selectSavedTab bring back the same tab
                    // later.
                    PrefsFacade.putLong("current_label_id", labels[position].getLabelId())
                }
            }

        })

        // The tip shows until the add button is tapped once; that tap stores false under the same
        // key.
        if (PrefsFacade.getBooleanFrom("JinRong", "practice_show_prepare_exam_tips", true)) {
            binding.ivPrepareExamTips.visibility = View.VISIBLE
        } else {
            binding.ivPrepareExamTips.visibility = View.GONE
        }

        binding.ivAdd.setOnClickListener {
            binding.ivPrepareExamTips.visibility = View.GONE
            PrefsFacade.putBooleanTo("JinRong", "practice_show_prepare_exam_tips", false)
            StatisticsUtils.instance.trackEvent(this, "点击备考信息")
            PrepareExamActivity.start(it.context, false)
        }

        val navigator = SelnotiaNavigator(view.context).apply {
            isAdjustMode = false
        }
        navigator.bindIndicator(binding.tab, binding.pager)

        observeLiveEvents()
    }

    private fun observeLiveEvents() {
        // viewModel is set here, so the delayed runnable in scheduleRefresh can call it.
        viewModel = getViewModel(this, TikuUpdateViewModel::class.java)


        //自动刷新题库
        LiveBus.getLiveData(NetworkChangedEvent::class.java).observeNotSticky(viewLifecycleOwner) {
            networkTipLayout.visibility = if (it.isConnected) View.GONE else View.VISIBLE
            // Example: the fragment starts offline, so loadData's refresh returns early and the
            // gate stays open; after reconnecting, the banner is hidden and this call schedules
            // the check.
            scheduleRefresh(100)
        }

        // observeNotSticky keeps a prepare-exam event posted before this view existed from being
        // replayed.
        LiveBus.getLiveData(PrepareExamChangedEvent::class.java).observeNotSticky(viewLifecycleOwner){
            pagerAdapter?.let {
                val newLabels = CachedLabelLoader.loadCachedLabels()
                if (it.labels != newLabels) {
                    var targetLabel : LabelItem? = null
                    // The first label in the new list that the old list lacks becomes the saved
                    // tab; if labels were only removed or reordered, targetLabel stays null and
                    // the saved id is kept.
                    for(item in newLabels){
                        if(!it.labels.contains(item)){
                            targetLabel = item
                            break
                        }
                    }
                    it.labels = newLabels
                    it.notifyDataSetChanged()
                    targetLabel?.labelId?.let { labelId->
                        PrefsFacade.putLong("current_label_id", labelId)
                    }
                    // The gate is reopened so the changed label set triggers a new check.
                    refreshAllowed = true
                    scheduleRefresh(100)
                }
                // This runs even when the labels did not change.
                selectSavedTab()
            }
        }
    }

    private fun selectSavedTab() {
        pagerAdapter?.let {
            val index = it.findPositionByLabelId(PrefsFacade.getLong("current_label_id", -1))
            // An unsaved id (default -1) or a stale one can give a negative or out-of-range index,
            // and either case falls back to the first tab.
            if (index < 0 || index >= it.count) {
                binding.pager.setCurrentItem(0, false)
            } else {
                binding.pager.setCurrentItem(index, false)
            }
        }
    }

    private fun scheduleRefresh(timeInMillis: Long) {
        if (!refreshAllowed) {
            return
        }

        if (networkTipLayout.visibility != View.GONE) {
            return
        }

        // The gate closes at once, so calls made before the delay ends do not queue further
        // checks.
        refreshAllowed = false
        ToastUtils.postDelayed(Runnable { viewModel.startCheck() }, timeInMillis)
    }

    override fun onResume() {
        super.onResume()
        // Connectivity is checked again on every resume, and the saved tab is reselected.
        networkTipLayout.visibility = if (NetworkUtils.isConnected()) View.GONE else View.VISIBLE
        selectSavedTab()
    }

    /**
     * A single shared listener opens the bundled error page from the app's assets.
     */
    private object ErrorPageClickListener : View.OnClickListener{
        override fun onClick(v: View) {
            WebUtils.openUrl(v.context, "file:///android_asset/core/error_page/error.html")
        }

    }
}
