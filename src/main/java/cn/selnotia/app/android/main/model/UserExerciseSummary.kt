package cn.selnotia.app.android.main.model

import java.io.Serializable

/**
 * How far the user is with one label: questions done of all, and the latest simulated exam
 * (score, time spent in ms, finish time in epoch ms; 0 when there is none).
 */
class UserExerciseSummary : Serializable {
    var finishedQuestionCount: Int = 0
    var totalQuestionCount: Int = 0
    var latestExamScore: Float = 0f
    var latestExamElapsed: Long = 0
    var latestExamFinishTime: Long = 0
}
