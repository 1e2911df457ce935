package cn.selnotia.app.android.sync

import java.io.Serializable

/**
 * One answered question of an exercise or exam log: its answer, time spent and status.
 */
open class QuestionStatus : Serializable {
    var code: String? = null
    var answer: String? = null
    var elapsed: Long = 0
    var status: Int = 0
}
