/*
 * Shares one read-write SQLite handle for the question database of a single labelId and counts its
 * users. Each open() adds a reference and reuses the handle while it is open. Otherwise open()
 * first copies a newer versioned file over the current one, restores the bundled asset when the
 * file is missing or empty, and then opens the file. Each close() or closeIfIdle() drops one
 * reference and closes the handle once the count reaches 0, so every open() should be paired with
 * a close().
 */
package app.question

import android.database.sqlite.SQLiteDatabase
import app.user.helper.IoUtils
import app.core.utils.Logger
import app.home.TikuUpdateManager
import java.io.Closeable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Question database wrapper.
 */
class QuestionDb(var labelId: Long) : Closeable {
    @Volatile
    var database: SQLiteDatabase? = null
    var closed: Boolean = false
    private val referenceCount: AtomicInteger = AtomicInteger()

    @Synchronized
    fun acquireReference() {
        val referenceCount = referenceCount.incrementAndGet()
        Logger.logInfo("QuestionDb", "Question db - acquireReference: $referenceCount")
    }

    @Synchronized
    fun closeIfIdle() {
        Logger.logInfo("QuestionDb", "Close question db :" + closed)
        // The reference is dropped first, even when there is no handle. The database is only
        // closed when that drop brings the count to 0.
        if (releaseReference() == 0 && database != null && !closed) {
            Logger.logInfo("QuestionDb", "Real Close question db")
            IoUtils.closeQuietly(database)
            database = null
        }
    }

    override fun close() {
        closeIfIdle()
    }

    @Synchronized
    fun open(): SQLiteDatabase? {
        // The reference is taken before opening, so it counts even when opening fails and null is
        // returned.
        acquireReference()
        val db = database
        if (db != null && db.isOpen) {
            return db
        }
        try {
            try {
                val labelId = labelId
                val currentVersion: Long = TikuUpdateManager.instance.getCurrentVersion(labelId)
                val originVersion: Long = TikuUpdateManager.instance.getOriginVersion(labelId)
                // Example: with current 3 and origin 5, the file for version 5 is copied over the
                // current file and version 5 is recorded. If the existing file can't be deleted,
                // neither the copy nor the version update happens.
                if (currentVersion < originVersion) {
                    val questionDbFile = QuestionDbFileManager.instance.resolveVersionedDbFile(labelId, originVersion)
                    // If the newer versioned file exists, copy it over the current one
                    if (questionDbFile != null && questionDbFile.exists()) {
                        val questionDbFileTo = QuestionDbFileManager.instance.getQuestionDbFile(labelId)
                        if (!questionDbFileTo.exists() || questionDbFileTo.delete()) {
                            questionDbFileTo.parentFile.mkdirs()
                            IoUtils.copyFile(questionDbFile, questionDbFileTo)
                            TikuUpdateManager.instance.setCurrentVersion(labelId, originVersion)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed copy is only logged, and the current file is still opened below.
                Logger.logError("QuestionDb", "copy origin to current failed", e)
            }
            val currentFile = QuestionDbFileManager.instance.getQuestionDbFile(labelId)
            // Restore the bundled database when the file is missing or empty
            if (!currentFile.exists()) {
                QuestionDbFileManager.instance.copyAssetToFile(labelId, currentFile)
            } else if (currentFile.length() <= 0) {
                currentFile.delete()
                QuestionDbFileManager.instance.copyAssetToFile(labelId, currentFile)
            }

            database = SQLiteDatabase.openDatabase(currentFile.path, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (e: Exception) {
            // Errors are only logged, and whatever database holds at this point is returned.
            Logger.logError("QuestionDb", "Open question db failed", e)
        }
        return database
    }

    @Synchronized
    fun releaseReference(): Int {
        var referenceCount = referenceCount.decrementAndGet()
        Logger.logInfo("QuestionDb", "Question db - releaseReference: $referenceCount")
        // Extra releases are absorbed: at 0, one more release gives -1, which is reset to 0 and
        // returned as 0.
        if (referenceCount < 0) {
            this.referenceCount.getAndSet(0)
            referenceCount = 0
        }
        return referenceCount
    }

}
