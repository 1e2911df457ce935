package cn.selnotia.app.android.sync

/**
 * A queued exam log: the paper, its type, time spent and the answered questions.
 */
class SyncItemExam {
    var labelId: Long = 0
    var paperId: Long = 0
    var type: Int = 0
    var elapsed: Long = 0
    var extraData: String? = null
    var questions: MutableList<QuestionStatus> = ArrayList()
}
