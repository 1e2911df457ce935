package cn.selnotia.app.android.model.entity.exercise

import cn.selnotia.app.android.widget.LineChartView
import java.io.Serializable

/**
 * 成绩单上的一次考试：uuid 找到考试结果，分数、用时（毫秒）和交卷时间。
 */
class SimpleExamResultData : Serializable, LineChartView.ChartValue {
    var uuid: String = ""
    var title: String? = null
    var score: Double = 0.0
    var elapsed: Long = 0
    var createTime: Long = 0

    /** The score is the value the report's line chart draws. */
    override fun getValue(): Double = score
}
