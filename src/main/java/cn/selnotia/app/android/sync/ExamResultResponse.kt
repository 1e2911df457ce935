package cn.selnotia.app.android.sync

import cn.selnotia.app.android.model.entity.answer.CategoryData
import java.io.Serializable

/**
 * The transcript of one submitted exam, as the server returns it.
 */
class ExamResultResponse : Serializable {
    var uuid: String = ""
    var examName: String? = null
    var examType: Int = 0
    var titleType: Int = 0
    var createTime: Long = 0
    var elapsed: Long = 0
    var questionCount: Int = 0
    var answeredCount: Int = 0
    var correctCount: Int = 0
    var score: Float = 0f
    var totalScore: Float = 0f
    var difficulty: Float = 0f
    /** Results by question category, each with its sub-categories. */
    var itemList: List<@JvmSuppressWildcards CategoryData>? = null
}
