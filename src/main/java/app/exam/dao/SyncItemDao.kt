/*
 * Keeps queued sync records in the t_sync_item table through the SelnotiaDb handle. New records
 * are inserted with status 0. Readers fetch them split by whether type is 'examLog', then either
 * set status to 1 with markAsUploaded or remove them with deleteByIds, both matching on the _id
 * values passed in.
 */
package app.exam.dao

import android.content.ContentValues
import app.core.db.SqlQuery
import cn.selnotia.app.android.db.SelnotiaDb
import cn.selnotia.app.android.db.entity.SyncItemEntity

object SyncItemDao {
    @JvmField
    val instance: SyncItemDao = this

    fun insert(type: String, data: String, createTime: Long): Long {
        val item = SyncItemEntity()
        item.createTime = createTime
        item.type = type
        item.data = data
        item.status = 0
        val db = SelnotiaDb.instance.db
        db.insert(item)
        // Returns the id read from the entity after db.insert has run.
        return item.id
    }

    fun listNonExamItems(): List<SyncItemEntity> {
        val db = SelnotiaDb.instance.db
        val result = db.queryList(SyncItemEntity::class.java, SqlQuery.create(
                "select * from t_sync_item where type <> 'examLog'"))
        // A null query result becomes an empty list, so callers never get null.
        return result ?: ArrayList()
    }

    fun deleteAll() {
        val db = SelnotiaDb.instance.db
        db.delete(SyncItemEntity::class.java, null, null)
    }

    fun deleteByIds(idList: List<Long>) {
        var i = 0
        val count = idList.size
        // One "?" placeholder per id: for ids [3, 7] the clause becomes "_id in (?,?)" with bind
        // args ["3", "7"], so the ids are bound rather than written into the SQL.
        val ids = arrayOfNulls<String>(count)
        while (i < count) {
            ids[i] = "?"
            i++
        }
        val args = arrayOfNulls<String>(idList.size)
        i = 0
        while (i < idList.size) {
            args[i] = idList[i].toString()
            i++
        }
        SelnotiaDb.instance.db.delete(SyncItemEntity::class.java, "_id in (" +
                ids.joinToString(",") + ")", args)
    }


    fun listExamLogs(): List<SyncItemEntity> {
        val db = SelnotiaDb.instance.db
        val result = db.queryList(SyncItemEntity::class.java, SqlQuery.create(
                "select * from t_sync_item where type='examLog'"))
        return result ?: ArrayList()
    }

    fun findById(id: Long): SyncItemEntity? {
        val db = SelnotiaDb.instance.db
        return db.queryFirst(SyncItemEntity::class.java, SqlQuery.create("select * from t_sync_item where _id=?", id.toString()))
    }

    fun markAsUploaded(idList: List<Long>) {
        val values = ContentValues()
        // Status 1 is the uploaded mark, while insert writes 0. Placeholders and args are built
        // the same way as in deleteByIds.
        values.put("status", 1)
        var i = 0
        val count = idList.size
        val ids = arrayOfNulls<String>(count)
        while (i < count) {
            ids[i] = "?"
            i++
        }
        val args = arrayOfNulls<String>(idList.size)
        i = 0
        while (i < idList.size) {
            args[i] = idList[i].toString()
            i++
        }
        SelnotiaDb.instance.db.update(SyncItemEntity::class.java, values, "_id in (" +
                ids.joinToString(",") + ")", args)
    }
}
