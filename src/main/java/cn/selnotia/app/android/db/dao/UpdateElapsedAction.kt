/*
 * Function object that changes only an entity's elapsed time and leaves its other fields
 * untouched.
 */
package cn.selnotia.app.android.db.dao

import cn.selnotia.app.android.db.entity.QuestionStatusEntity

class UpdateElapsedAction(val elapsed: Long) : (QuestionStatusEntity) -> Unit {
    override fun invoke(entity: QuestionStatusEntity) {
        entity.elapsed = elapsed
    }
}
