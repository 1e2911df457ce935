package cn.selnotia.app.android.model.entity.exercise

import java.io.Serializable

/**
 * How many favourite questions a label has today and in all.
 */
class QuestionFavoriteCountData : Serializable {
    var todayCount: Int = 0
    var totalCount: Int = 0
}
