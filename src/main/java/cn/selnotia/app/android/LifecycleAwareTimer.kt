/*
 * Pauses and resumes an ElapsedTimer with its owner's lifecycle, timing either one question
 * (questionId set) or the whole exercise (questionId null). On pause, a running timer is stopped
 * and its time is saved. A question's time goes through recordQuestionTime, and the whole
 * exercise's time goes through ExamDao.updateElapsed, which also sets examPaused to true. onResume
 * restarts the timer unless a guard applies, and the examPaused flag blocks it; this class only
 * ever sets that flag to true.
 */
package cn.selnotia.app.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.exam.dao.ExamDao
import app.answer.fragment.ElapsedTimer
import app.answer.share.AppUtils.orDefault
import app.core.utils.Logger
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class LifecycleAwareTimer(
    @JvmField val timer: ElapsedTimer,
    @JvmField val questionId: String?,
    @JvmField val viewModel: AnswerViewModel
) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        // Only per-question timers skip this step in recite mode, because the whole-exercise timer
        // fails the questionId check.
        if (viewModel.reciteMode().value.orDefault(true) && questionId != null) {
            Logger.log("Timer", "当前是背题模式，不用停止计时 试题: $questionId")
            return
        }

        if (timer.isRunning) {
            Logger.log("Timer", (if (questionId != null) "暂停计时, 时长:${timer.elapsedTime} 试题: $questionId" else "暂停计时, 时长:${timer.elapsedTime} 整个练习"))

            timer.pause()
            if (questionId != null) {
                viewModel.recordQuestionTime(questionId, timer.elapsedTime)
            } else {
                ExamDao.updateElapsed(viewModel.getCurrentLabelTime(), timer.elapsedTime)

                viewModel.examPaused().setValue(true)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (viewModel.reciteMode().value.orDefault(true) && questionId != null) {
            Logger.log("Timer", "当前是背题模式，不用开始计时 试题: $questionId")
            return
        }

        // A stopped per-question timer is not restarted, but the whole-exercise timer skips this
        // check.
        if (questionId != null && timer.isStopped) {
            Logger.log("Timer", "计时器已销毁，不用开始计时 试题: $questionId")
            return
        }

        if (viewModel.examPaused().value == true) {
            Logger.log("Timer", "考试已暂停，不用开始计时${if (questionId != null) "试题: $questionId" else ""} ")
            return
        }

        timer.start()
        Logger.log("Timer", if (questionId != null) "开始计时, ${if (timer.elapsedTime > 0) "从${timer.elapsedTime}恢复," else ""} 试题: $questionId" else "开始计时, ${if (timer.elapsedTime > 0) "从${timer.elapsedTime}恢复," else ""} 整个练习")
    }
}
