package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 一段练习时长记录，随学习排行上报：科目、开始时间和时长（毫秒）。
 */
class PracticeJsonData : Serializable {
    var kemu: String? = null
    var startTime: Long = 0
    var duration: Long = 0
}
