/*
 * Shows the paper categories under one question label and sends a tap on a category to the next
 * screen. newInstance stores the label id and simulate-exam flag in the arguments, and
 * parseArguments reads them into fields. Those fields are used for the statistics name and are
 * passed on to the screen that opens. A tapped category opens a group list if it has child nodes
 * and a paper list if it does not.
 */
package app.exam.report

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.arch.source.PageLoader
import app.core.di.ServiceLocator
import app.exercise.adapter.PaperLabelDelegate
import app.ui.page.RecyclerStateFragment
import cn.selnotia.app.android.exercise.PaperGroupListActivity
import cn.selnotia.app.android.exercise.PaperListActivity
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData
import me.drakeet.multitype.MultiTypeAdapter

class PaperLabelFragment: RecyclerStateFragment<PaperLabelData>() {

    /**
     * This is the parent label, passed as the first id to both target screens, while the tapped
     * category supplies the second id.
     */
    private var labelId = 0L
    private var simulateExam = false

    companion object companion {

        fun newInstance(labelId: Long, simulateExam: Boolean): PaperLabelFragment {
            val fragment = PaperLabelFragment()
            val arg = Bundle()
            arg.putLong("label_id", labelId)
            arg.putBoolean("simulate_exam", simulateExam)
            fragment.arguments = arg
            return fragment
        }

        fun create(labelId: Long, simulateExam: Boolean): PaperLabelFragment = newInstance(labelId, simulateExam)
    }

    /**
     * The whole argument bundle goes to ServiceLocator with the provider class, and the provider
     * is then asked for the category page at the given cursor.
     */
    override fun createDataSource(): PageLoader<PaperLabelData> {
        return PageLoader<PaperLabelData> { cursor ->
            ServiceLocator.get(PaperDataProvider::class.java, getArguments()).getPaperLabelList(cursor)
        }
    }

    override fun getStatName(): String {
        // Both modes share one template, and only the middle segment changes with simulateExam.
        return "${AppUtils.getQuestionLabel(labelId)}-${if (simulateExam) "真题模考" else "真题演练"}-全部试卷tab"
    }

    override fun parseArguments(arguments: Bundle?) {
        // A null bundle leaves labelId at 0 and simulateExam at false.
        if (arguments == null) {
            return
        }
        labelId = arguments.getLong("label_id")
        simulateExam = arguments.getBoolean("simulate_exam")
    }

    override fun configureRecyclerView(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        adapter.register(PaperLabelData::class.java, PaperLabelDelegate(object : PaperLabelDelegate.PaperLabelListener {
            override fun onLabelClick(view: View, labelData: PaperLabelData) {
                // Only the branch for a category without child nodes records a click statistic,
                // and only that branch passes the category name.
                if (labelData.isHasNode) {
                    PaperGroupListActivity.start(view.context, labelId, labelData.labelId, simulateExam)
                } else {
                    StatisticsUtils.trackEvent(this@PaperLabelFragment, "点击考试类型")
                    PaperListActivity.start(view.context, labelId, labelData.labelId, labelData.labelName, simulateExam)
                }
            }

        }))
        // Load-more is switched off on this list's refresh layout.
        getRefreshLayout(recyclerView.context).setEnableLoadMore(false)
    }
}
