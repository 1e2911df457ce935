/*
 * Shows the exam's remaining time in a title row with a pause and resume button, driven by the
 * view model's exam timer and its pausedState. createView must run before bind, since bind reaches
 * the views only through nullable fields. A click sets pausedState to true, and the observer then
 * pauses the exam timer and the current question's timer and opens a dialog whose button clears
 * the state and restarts both. Each basePaper emission registers a fresh tick listener that
 * refreshes the title and, once the limit is reached while the timer runs, offers to submit the
 * paper. That listener is removed when the lifecycle owner is destroyed.
 */
package app.answer.review

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.activity.StatEvent
import app.answer.fragment.ElapsedTimer
import app.answer.fragment.ExamTipsDialog
import app.answer.fragment.formatRemaining
import app.answer.fragment.showRemainingTime
import app.answer.share.StatisticsUtils
import answer.theme.AnswerThemeManager
import app.answer.tips.PauseExamTip
import app.core.ActivityUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.model.entity.answer.BasePaper

class CountdownTitle : ReviewItem() {
    /**
     * Keeps the title and pause views in fields for bind; if they stay null, bind's view updates
     * are skipped.
     */
    override fun createView(context: Context, container: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.selnotia__countdown_title_item, container, false)
        titleView = view.findViewById(R.id.title)
        pauseButton = view.findViewById(R.id.pause)
        return view
    }

    override fun bind(lifecycleOwner: LifecycleOwner, viewModel: AnswerViewModel) {
        // This title type starts with directShowState false, while NormalTitle sets it to true.
        viewModel.directShowState.value = false

        // The button click and the dialog's button both act only through pausedState, so the icon
        // and the timers follow that one value.
        viewModel.pausedState.observe(lifecycleOwner, Observer { paused ->
            if (paused) {
                pauseButton?.setImageResource(AnswerThemeManager.instance.getPlayIcon())

                val questionList = viewModel.questionCodeList.value
                // If there is no live, unfinished activity or no question list yet, only the icon
                // changes and the timers keep running.
                val context = ActivityUtils.getActivity(pauseButton?.context)

                if (context != null && questionList != null && !context.isFinishing) {
                    viewModel.getExamTimer().pause()

                    // The timer is captured here, so resuming restarts the same question's timer
                    // even if the current question changes while paused.
                    val elapsedTimer: ElapsedTimer? =
                        viewModel.getCurrentQuestionCodeLive().value?.let { viewModel.getQuestionTimer(it) }
                    elapsedTimer?.pause()

                    val builder = ExamTipsDialog.Builder(context, true).apply {
                        setProgressInfo(viewModel.unfinishedCount, questionList.size, "")
                        setTitle("考试暂停")
                        setPositiveButton("继续答题") { _: DialogInterface?, _: Int ->
                            viewModel.pausedState.value = false
                            viewModel.getExamTimer().start()
                            elapsedTimer?.start()
                        }
                    }

                    val dialog = builder.show()
                    // The event is logged with the activity only if it implements StatEvent;
                    // otherwise the safe cast passes null.
                    StatisticsUtils.trackEvent(context as? StatEvent, "暂停考试")
                    showRemainingTime(viewModel, dialog as ExamTipsDialog)
                }
            } else {
                pauseButton?.setImageResource(AnswerThemeManager.instance.getPauseIcon())
            }
        })

        pauseButton?.setOnClickListener(PauseClickListener(viewModel))

        viewModel.basePaper.observe(lifecycleOwner, Observer { paper: BasePaper? ->
            if (paper == null) return@Observer

            // Duration is compared with the elapsed time the timer sends, so it is in milliseconds.
            // With 1800000, the paper ends on the tick where 30 minutes have elapsed.
            val duration = paper.duration.toLong()
            // Elapsed 0 shows the full duration before the first tick arrives.
            updateRemainingTime(duration, 0L)

            // The timer outlives this title, so a paper emitted again replaces its listener.
            tickListener?.let { viewModel.getExamTimer().removeTickListener(it) }
            viewModel.getExamTimer().addTickListener(object : ElapsedTimer.TickListener {
                override fun onElapsed(elapsedSeconds: Long) {
                    // The title is refreshed on every tick, including ticks at or past the limit.
                    updateRemainingTime(duration, elapsedSeconds)

                    // Ticks before the limit only refresh the title, and so does the tick that
                    // pausing the timer below sends, so the time-up dialog opens once.
                    if (elapsedSeconds < duration || !viewModel.getExamTimer().isRunning) return

                    // Time is up: offer to submit the paper and stop the timer.
                    val context = ActivityUtils.getActivity(titleView?.context)
                    val questionList = viewModel.questionCodeList.value

                    if (context != null && !context.isFinishing && questionList != null) {
                        val dialog = ExamTipsDialog.Builder(context, true).apply {
                            setProgressInfo(viewModel.unfinishedCount, questionList.size, "")
                            setTitle("考试结束")
                            setPositiveButton("立即交卷") { _: DialogInterface?, _: Int ->
                                viewModel.submitPaper()
                            }
                        }.show()

                        // The message is built with zero for both duration and elapsed, not the
                        // timer's actual values.
                        dialog.setMessage("剩余时间 " + formatRemaining(0L, 0L))
                        // Pausing makes later ticks fail the running check above, so no second
                        // time-up dialog opens.
                        viewModel.getExamTimer().pause()
                    }
                }
            }.also { tickListener = it })
        })

        // The view model keeps the timer when this title's screen is destroyed, as on a rotation,
        // so the listener holding this title's views goes with the screen.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                tickListener?.let { viewModel.getExamTimer().removeTickListener(it) }
            }
        })

        // Queues a tip tied to the pause button on the view model's delayHandler; skipped when the
        // button was never inflated.
        pauseButton?.let { viewModel.delayHandler.enqueue(PauseExamTip(it)) }

        // A theme change re-reads the icon from pausedState, so switching themes keeps the play or
        // pause icon that matches the current state.
        AnswerThemeManager.instance.getThemeIdLive().observe(lifecycleOwner, Observer {
            titleView?.setTextColor(AnswerThemeManager.mainTextColor)
            pauseButton?.setImageResource(
                if (viewModel.pausedState.value == true)
                    AnswerThemeManager.instance.getPlayIcon()
                else
                    AnswerThemeManager.instance.getPauseIcon()
            )
        })
    }

    private fun updateRemainingTime(duration: Long, elapsed: Long) {
        titleView?.text = "剩余时间 " + formatRemaining(duration, elapsed)
    }

    private var titleView: TextView? = null
    private var pauseButton: ImageView? = null
    /**
     * Kept so a later paper emission or the owner's destroy can remove exactly this listener from
     * the timer.
     */
    private var tickListener: ElapsedTimer.TickListener? = null

    class PauseClickListener(private val viewModel: AnswerViewModel) : View.OnClickListener {
        /**
         * MutableLiveData notifies observers even when the value is already true, so a click while
         * paused runs the paused branch again.
         */
        override fun onClick(v: View?) {
            viewModel.pausedState.value = true
        }
    }
}
