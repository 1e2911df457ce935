/*
 * Shows a list of exam papers for one question label and opens a paper when it is tapped. The
 * factory methods pack the label id, an optional related id and a simulate-exam flag into the
 * arguments bundle, and parseArguments copies them back into fields. Those fields choose the
 * statistics name, how rows are drawn and which screen a tap opens. Each page of data comes from a
 * PaperDataProvider that ServiceLocator resolves with the arguments. While the view is alive,
 * every exam submit event reloads the list.
 */
package app.exam.report

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.arch.source.PageLoader
import app.core.di.ServiceLocator
import app.exercise.adapter.PaperItemDelegate
import app.ui.page.RecyclerStateFragment
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent
import me.drakeet.multitype.MultiTypeAdapter

class ExamPaperFragment: RecyclerStateFragment<ExamPaperData>() {

    /**
     * These defaults stay in place until parseArguments runs, and a key missing from the bundle
     * also reads back as 0 or false.
     */
    private var labelId = 0L
    /**
     * Zero means no related id, and getStatName picks its template by testing whether this value
     * is positive.
     */
    private var relatedId = 0L
    private var simulateExam = false

    companion object companion {

        fun newInstance(labelId: Long, relatedId: Long, simulateExam: Boolean): ExamPaperFragment {
            val fragment = ExamPaperFragment()
            val arg = Bundle()
            arg.putLong("label_id", labelId)
            arg.putLong("related_id", relatedId)
            arg.putBoolean("simulate_exam", simulateExam)
            fragment.arguments = arg
            return fragment
        }

        /**
         * This passes 0 as relatedId, so fragments built here get the second statistics template.
         */
        fun newInstance(labelId: Long, simulateExam: Boolean): ExamPaperFragment {
            return newInstance(labelId, 0L, simulateExam)
        }

        fun create(labelId: Long, simulateExam: Boolean): ExamPaperFragment = newInstance(labelId, simulateExam)
    }

    /**
     * For each page request, the fragment's whole argument bundle goes to ServiceLocator together
     * with the provider class, and the resolved provider is asked for the papers at the given
     * cursor.
     */
    override fun createDataSource(): PageLoader<ExamPaperData> {
        return PageLoader<ExamPaperData> { cursor ->
            ServiceLocator.get(PaperDataProvider::class.java, getArguments()).getPaperList(cursor)
        }
    }

    override fun getStatName(): String {
        val label = AppUtils.getQuestionLabel(labelId)
        val simulateExamStr = if (simulateExam) "真题模考" else "真题演练"
        // For example, relatedId 5 gives the first template and relatedId 0 gives the second.
        return if (relatedId > 0) {
            "${label}-考试类型-$simulateExamStr"
        } else {
            "${label}-${simulateExamStr}-推荐试卷tab"
        }
    }

    override fun parseArguments(arguments: Bundle?) {
        // A null bundle leaves all three fields at their defaults.
        if (arguments == null) {
            return
        }
        labelId = arguments.getLong("label_id")
        relatedId = arguments.getLong("related_id")
        simulateExam = arguments.getBoolean("simulate_exam")
    }

    override fun configureRecyclerView(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        // The delegate gets the same simulateExam flag that routes clicks, so each row and the
        // screen it opens follow the same mode.
        adapter.register(ExamPaperData::class.java, PaperItemDelegate(simulateExam, object : PaperItemDelegate.PaperItemListener {
            override fun onPaperClick(view: View, paperData: ExamPaperData) {
                // The target screen is given the paper's own labelId, not this fragment's labelId,
                // and the non-simulated branch passes the fixed value 9.
                if (simulateExam) {
                    SimulateExamActivity.start(view.context, paperData.labelId, paperData.paperId)
                } else {
                    AnswerActivity.start(view.context, paperData.labelId, 9, paperData.paperId)
                }
                StatisticsUtils.trackEvent(this@ExamPaperFragment, "点击试卷")
            }
        }))
        // Load-more is switched off, so new data comes only through loadData calls.
        getRefreshLayout(recyclerView.context).setEnableLoadMore(false)

        //监听提交事件，刷新列表
        LiveBus.getLiveData(ExamSubmitChangedEvent::class.java).observeNotSticky(viewLifecycleOwner, object : Observer<ExamSubmitChangedEvent> {
            // The event's contents are ignored, and any submit event triggers a full reload.
            override fun onChanged(t: ExamSubmitChangedEvent?) {
                loadData()
            }
        })
    }
}
