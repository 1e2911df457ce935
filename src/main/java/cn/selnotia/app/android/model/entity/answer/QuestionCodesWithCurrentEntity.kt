package cn.selnotia.app.android.model.entity.answer

import java.io.Serializable

/**
 * A list of questions and the code of the one to open first (null for the first).
 */
class QuestionCodesWithCurrentEntity(
    var questions: List<BaseQuestionData>? = null,
    var current: String? = null
) : Serializable
