package cn.selnotia.app.android.main.model

import java.io.Serializable

/**
 * The user's counts for one label on the mine tab. A negative ratio or score means no data.
 */
class UserExerciseCount : Serializable {
    var exerciseQuestionCount: Int = 0
    var exerciseCorrectRatio: Double = -1.0
    var examCount: Int = 0
    var examLastScore: Double = -1.0
}
