package cn.callalin.android.sdk.priv.util.debug.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.advert.core.AdSdk

/**
 * The ad SDK's debug log, in a database of its own: lines are added while debug is on, read by
 * ad space on the log page, and all dropped when debug goes off.
 */
object AdLogDao {
    private const val TABLE = "t_ad_log"

    private val helper: SQLiteOpenHelper by lazy {
        object : SQLiteOpenHelper(AdSdk.context, "adsdk_debug_log.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, space_id INTEGER, " +
                        "ad_item_id INTEGER, create_time INTEGER, log TEXT, type TEXT, stack TEXT, ad_json TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            }
        }
    }

    @JvmStatic
    fun insert(entity: AdLogEntity): Long {
        val values = ContentValues()
        values.put("space_id", entity.spaceId)
        values.put("ad_item_id", entity.adItemId)
        values.put("create_time", entity.createTime)
        values.put("log", entity.log)
        values.put("type", entity.type)
        values.put("stack", entity.stack)
        values.put("ad_json", entity.adJson)
        entity.id = helper.writableDatabase.insert(TABLE, null, values)
        return entity.id
    }

    /** The lines of one ad space, oldest first. */
    @JvmStatic
    fun findBySpaceId(spaceId: Long): List<AdLogEntity> {
        val result = ArrayList<AdLogEntity>()
        helper.readableDatabase.query(TABLE, null, "space_id=?", arrayOf(spaceId.toString()),
                null, null, "_id").use { cursor ->
            while (cursor.moveToNext()) {
                val entity = AdLogEntity()
                entity.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                entity.spaceId = cursor.getLong(cursor.getColumnIndexOrThrow("space_id"))
                entity.adItemId = cursor.getLong(cursor.getColumnIndexOrThrow("ad_item_id"))
                entity.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"))
                entity.log = cursor.getString(cursor.getColumnIndexOrThrow("log"))
                entity.type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
                entity.stack = cursor.getString(cursor.getColumnIndexOrThrow("stack"))
                entity.adJson = cursor.getString(cursor.getColumnIndexOrThrow("ad_json"))
                result.add(entity)
            }
        }
        return result
    }

    @JvmStatic
    fun clear() {
        helper.writableDatabase.delete(TABLE, null, null)
    }
}
