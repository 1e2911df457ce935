package cn.selnotia.app.android.model.entity.exercise

import java.io.Serializable

/**
 * How many wrong questions a label has today and in all.
 */
class QuestionWrongCountData : Serializable {
    var todayCount: Int = 0
    var totalCount: Int = 0
}
