/*
 * Stores per-question status rows in t_question_status, keyed by the question code, through the
 * shared SelnotiaDb database. Writes are read-modify-write: updateEntity loads the row or builds a
 * fresh entity with findOrCreate, lets a lambda change its fields, then saves it. Updating an
 * unknown code therefore still ends in a save of a new entity.
 */
package cn.selnotia.app.android.db.dao

import app.core.db.SqlQuery
import cn.selnotia.app.android.db.SelnotiaDb
import cn.selnotia.app.android.db.entity.QuestionStatusEntity

object QuestionStatusDao {

    fun updateDraft(questionCode: String, draft: String?) {
        // Only the draft changes; the other stored fields are kept because the loaded entity is
        // changed in place.
        updateEntity(questionCode) { it.draft = draft }
    }

    fun findByCode(code: String): QuestionStatusEntity? {
        return SelnotiaDb.instance.db.queryFirst(
            QuestionStatusEntity::class.java,
            SqlQuery.create("select * from t_question_status where code=?", code)
        )
    }

    fun deleteByCode(questionCode: String) {
        SelnotiaDb.instance.db.delete(
            QuestionStatusEntity::class.java,
            "code=?",
            arrayOf<String>(questionCode)
        )
    }

    fun deleteAll() {
        SelnotiaDb.instance.db.delete(
            QuestionStatusEntity::class.java,
            null,
            null
        )
    }

    // Applies the change to the stored (or new) entity and writes it back
    private fun updateEntity(code: String, action: (QuestionStatusEntity) -> Unit) {
        val db = SelnotiaDb.instance.db
        val entity = findOrCreate(code)
        action(entity)
        db.save(entity)
    }

    /**
     * Uses the same query as findByCode. A new entity has only its code set; every other field
     * keeps the entity's defaults.
     */
    private fun findOrCreate(code: String): QuestionStatusEntity {
        return SelnotiaDb.instance.db.queryFirst(
            QuestionStatusEntity::class.java,
            SqlQuery.create("select * from t_question_status where code=?", code)
        ) ?: QuestionStatusEntity().also { it.code = code }
    }
}
