/*
 * Helpers for the answering screens: they format elapsed and remaining exam time as minutes and
 * seconds, keep a tips dialog's countdown current, wipe the locally stored exam and question data,
 * and name a practice mode by its numeric code.
 */
@file:JvmName("PracticeUtilsKt")

package app.answer.fragment

import app.exam.dao.ExamDao
import app.exam.dao.ShenlunExamMaterialDao
import app.exam.dao.ShenlunExamQuestionDao
import app.exam.dao.SyncItemDao
import app.exam.dao.UnderlineDao
import app.exam.dao.XingceExamQuestionDao
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.db.dao.QuestionStatusDao
import kotlin.math.roundToInt

/**
 * Treats the value as milliseconds, rounds it to whole seconds and prints two-digit minutes and
 * seconds, so 125400 gives "02:05". Minutes are not folded into hours, so 3600000 gives "60:00".
 */
fun formatDuration(duration: Long): String {
    val millis = duration / 1000.0
    return java.lang.String.format(
        "%02d:%02d",
        (millis.roundToInt() / 60), (
            millis.roundToInt() % 60
        )
    )
}

/**
 * Clamps at zero: remaining 60000 with elapsed 90000 gives "00:00".
 */
fun formatRemaining(remaining: Long, elapsed: Long): String {
    val diff = remaining - elapsed
    val duration = diff.coerceAtLeast(0L)
    return formatDuration(duration)
}

/**
 * Does nothing without a base paper. Otherwise it shows the remaining time at once, updates it on
 * each exam timer tick, and removes the tick listener when the dialog is dismissed.
 */
fun showRemainingTime(viewModel: AnswerViewModel, dialog: ExamTipsDialog) {
    // 显示倒计时
    val paper = viewModel.basePaper.value ?: return
    val duration = paper.getDuration()
    val timer = viewModel.getExamTimer()
    val l = ElapsedTimer.TickListener { elapsed ->
        dialog.setMessage("剩余时间 ${formatRemaining(duration, elapsed)}")
    }
    dialog.setMessage("剩余时间 ${formatRemaining(duration, timer.getElapsedTime())}")
    timer.addTickListener(l)
    dialog.setOnDismissListener { timer.removeTickListener(l) }
}


/**
 * Deletes all rows through seven DAOs, one call after another.
 */
fun clearCaches() {
    SyncItemDao.deleteAll()
    QuestionStatusDao.deleteAll()
    ExamDao.deleteAllExams()
    UnderlineDao.deleteAll()
    XingceExamQuestionDao.deleteAll()
    ShenlunExamQuestionDao.deleteAll()
    ShenlunExamMaterialDao.instance.deleteAll()
}

/**
 * Codes 2, 4 and 5 and any unlisted code get an empty name; 7 and 8 share one label.
 */
fun getPracticeModeName(practiceMode: Int): String {
    return when (practiceMode) {
        0 -> {
            "顺序练习"
        }
        1 -> {
            "随机练习"
        }
        2 -> {
            ""
        }
        3 -> {
            "错题练习"
        }
        4, 5 -> {
            ""
        }
        6 -> {
            "收藏练习"
        }
        7, 8 -> {
            "专项练习"
        }
        9 -> {
            "真题演练"
        }
        10 -> {
            "强化练习"
        }
        else -> {
            ""
        }
    }
}
