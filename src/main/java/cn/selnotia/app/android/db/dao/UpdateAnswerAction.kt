/*
 * Function object that changes an entity's answer, status and elapsed time together in one call.
 */
package cn.selnotia.app.android.db.dao

import cn.selnotia.app.android.db.entity.QuestionStatusEntity

class UpdateAnswerAction(val answer: String, val status: Int, val elapsed: Long) : (QuestionStatusEntity) -> Unit {
    override fun invoke(entity: QuestionStatusEntity) {
        entity.answer = answer
        entity.status = status
        entity.elapsed = elapsed
    }
}
