/*
 * Holds one process-wide database handle, built on first access to instance from a bundled SQL
 * file at version 2, with an AnswerBinder given the prefix of the update scripts.
 */
package cn.selnotia.app.android.db

import app.core.db.AnswerBinder
import app.core.db.DbBuilder
import cn.callalin.android.core.db.Db

class SelnotiaDb private constructor() {
    
    val db: Db

    companion object {
        val instance: SelnotiaDb by lazy { SelnotiaDb() }
    }

    init {
        db = DbBuilder().apply {
            this.name = "selnotia.db"
            this.sqlFile = "sql/selnotia.sql"
            this.version = 2
            this.addBinder(AnswerBinder("sql/selnotia_update_"))
        }.build()
    }
}
