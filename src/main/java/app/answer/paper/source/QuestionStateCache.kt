/*
 * Holds per-question answer state and underline lists in memory, keyed by question code and by a
 * (dataId, type) pair, behind one abstract API with three write-through policies. The Xingce and
 * Shenlun caches only update entities that an earlier loadStates call supplied, then push each
 * change to their Dao tagged with `version`. That means `version` has to be assigned before any
 * setter or saveAll runs. CachingQuestionState instead creates entities on demand and, when
 * persistEnabled is set, forwards answers to SyncManager. Readers across all three fall back to
 * null, 0, 0L or false for unknown codes.
 */
package app.answer.paper.source

import app.core.util.StringUtils
import app.exam.dao.ExamDao
import app.exam.dao.ShenlunExamQuestionDao
import app.exam.dao.UnderlineDao
import app.exam.dao.XingceExamQuestionDao
import app.sync.SyncManager
import cn.selnotia.app.android.db.dao.QuestionStatusDao
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenlunExamQuestionEntity
import cn.selnotia.app.android.db.entity.UnderlineInfo
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity

/**
 * 题目状态缓存（答案、耗时、状态、标记、草稿、划线）
 *
 * - [XingceQuestionCache]  : 行测考试题目状态，修改时同步写入 Dao
 * - [ShenlunQuestionCache] : 申论考试题目状态，答案/耗时/标记同步写入 Dao
 * - [CachingQuestionState] : 基于 QuestionStatusEntity 的内存缓存，可选同步数据库
 */
abstract class QuestionStateCache {

    /**
     * Passed as the first argument to every Xingce and Shenlun Dao update and to
     * ExamDao.updateAnsweredCount; it stays -1 until a caller assigns it, and CachingQuestionState
     * never reads it.
     */
    var version: Long = -1L

    abstract fun getAnswer2(questionCode: String): String?
    abstract fun saveState(questionCode: String, answer: String?, status: Int, elapsed: Long, logId: String?)

    abstract fun getStatus(questionCode: String): Int
    abstract fun setMark(questionCode: String, mark: Boolean)
    abstract fun isMark(questionCode: String): Boolean

    abstract fun setElapsed2(questionCode: String, elapsed: Long)
    abstract fun getElapsed(questionCode: String): Long

    abstract fun setDraft2(questionCode: String, draft: String?)
    abstract fun getDraft(questionCode: String): String?

    abstract fun countAnswered(): Int

    /**
     * Writes the in-memory answered count through ExamDao in the Xingce and Shenlun caches;
     * CachingQuestionState does nothing here.
     */
    abstract fun saveAll()

    /**
     * Underlines are cached under the dataId and type pair only; examId reaches the Dao calls but
     * is not part of the cache key.
     */
    abstract fun saveUnderlines(examId: Long, dataId: String, type: Int, content: List<UnderlineInfo>)
    abstract fun getUnderlines(examId: Long, dataId: String, type: Int): List<UnderlineInfo>

    // -----------------------------------------------------------------------
    // 行测：内存缓存 + 即时写入 Dao
    // -----------------------------------------------------------------------
    class XingceQuestionCache : QuestionStateCache() {
        // Filled only by loadStates; setters never insert, so a code missing from the loaded map
        // changes nothing in memory, yet its Dao update is still issued.
        private val states = HashMap<String, XingceExamQuestionEntity>()
        // Because examId is left out of the key, the same dataId and type under two different
        // exams share one cached entry.
        private val underlinesByKey = HashMap<Pair<String, Int>, List<UnderlineInfo>>()

        // Replaces every loaded state, but underlinesByKey is left untouched, so cached underlines
        // survive a reload.
        fun loadStates(newStates: Map<String, XingceExamQuestionEntity>) {
            states.clear()
            states.putAll(newStates)
        }

        override fun getAnswer2(questionCode: String): String? = states[questionCode]?.answer

        // logId is ignored; the Dao write runs even when the code was never loaded.
        override fun saveState(questionCode: String, answer: String?, status: Int, elapsed: Long, logId: String?) {
            states[questionCode]?.answer = answer
            states[questionCode]?.elapsed = elapsed
            states[questionCode]?.status = status
            XingceExamQuestionDao.updateAnswer(version, questionCode, answer, status, elapsed)
        }

        override fun getStatus(questionCode: String): Int = states[questionCode]?.status ?: 0

        override fun setElapsed2(questionCode: String, elapsed: Long) {
            states[questionCode]?.elapsed = elapsed
            XingceExamQuestionDao.updateElapsed(version, questionCode, elapsed)
        }
        override fun getElapsed(questionCode: String): Long = states[questionCode]?.elapsed ?: 0L

        override fun setDraft2(questionCode: String, draft: String?) {
            states[questionCode]?.draft = draft
            XingceExamQuestionDao.updateDraft(version, questionCode, draft)
        }
        override fun getDraft(questionCode: String): String? = states[questionCode]?.draft

        override fun setMark(questionCode: String, mark: Boolean) {
            states[questionCode]?.isMark = mark
            XingceExamQuestionDao.updateMark(version, questionCode, mark)
        }
        override fun isMark(questionCode: String): Boolean = states[questionCode]?.isMark ?: false

        // Counts only loaded entities whose answer passes StringUtils.isNotEmpty, so unloaded
        // questions never add to the total.
        override fun countAnswered(): Int = states.values.count { StringUtils.isNotEmpty(it.answer) }

        override fun saveAll() {
            // The count comes from memory, not the database, so it reflects only what loadStates
            // supplied plus later saveState calls.
            ExamDao.updateAnsweredCount(version, countAnswered())
        }

        override fun saveUnderlines(examId: Long, dataId: String, type: Int, content: List<UnderlineInfo>) {
            // The cache is updated before the Dao, so the next getUnderlines returns this list
            // without a Dao read, including an empty list.
            underlinesByKey[dataId to type] = content
            // An empty list deletes the stored rows rather than saving nothing.
            if (content.isEmpty()) {
                UnderlineDao.deleteUnderlines(examId, dataId, type)
            } else {
                UnderlineDao.saveUnderlines(examId, dataId, type, content)
            }
        }

        override fun getUnderlines(examId: Long, dataId: String, type: Int): List<UnderlineInfo> {
            // On the first request per key, getOrPut stores whatever the Dao returns, even an
            // empty list, so later changes made outside this instance are not seen.
            return underlinesByKey.getOrPut(dataId to type) {
                UnderlineDao.getUnderlines(examId, dataId, type)
            }
        }
    }

    // -----------------------------------------------------------------------
    // 申论：内存缓存 + 即时写入 Dao
    // -----------------------------------------------------------------------
    class ShenlunQuestionCache : QuestionStateCache() {
        // answer/elapsed/mark 同时写入内存缓存与 Dao
        private val states = HashMap<String, ShenlunExamQuestionEntity>()
        /**
         * Same (dataId, type) keying as the Xingce cache, with examId left out.
         */
        private val underlinesByKey = HashMap<Pair<String, Int>, List<UnderlineInfo>>()

        fun loadStates(newStates: Map<String, ShenlunExamQuestionEntity>) {
            states.clear()
            states.putAll(newStates)
        }

        override fun getAnswer2(questionCode: String): String? = states[questionCode]?.answer

        /**
         * The status is neither kept in memory nor sent to the Dao; only the answer and elapsed
         * time are, and logId is ignored.
         */
        override fun saveState(questionCode: String, answer: String?, status: Int, elapsed: Long, logId: String?) {
            states[questionCode]?.answer = answer
            states[questionCode]?.elapsed = elapsed
            ShenlunExamQuestionDao.updateAnswer(version, questionCode, answer, elapsed)
        }

        /**
         * Always 0, whatever saveState received.
         */
        override fun getStatus(questionCode: String): Int = 0

        override fun setElapsed2(questionCode: String, elapsed: Long) {
            states[questionCode]?.elapsed = elapsed
            ShenlunExamQuestionDao.updateElapsed(version, questionCode, elapsed)
        }
        override fun getElapsed(questionCode: String): Long = states[questionCode]?.elapsed ?: 0L

        /**
         * Drafts are dropped, so getDraft below always answers null.
         */
        override fun setDraft2(questionCode: String, draft: String?) { /* 申论无草稿存储 */ }
        override fun getDraft(questionCode: String): String? = null

        override fun setMark(questionCode: String, mark: Boolean) {
            states[questionCode]?.isMark = mark
            ShenlunExamQuestionDao.updateMark(version, questionCode, mark)
        }
        override fun isMark(questionCode: String): Boolean = states[questionCode]?.isMark ?: false

        override fun countAnswered(): Int = states.values.count { StringUtils.isNotEmpty(it.answer) }

        override fun saveAll() {
            ExamDao.updateAnsweredCount(version, countAnswered())
        }

        override fun saveUnderlines(examId: Long, dataId: String, type: Int, content: List<UnderlineInfo>) {
            underlinesByKey[dataId to type] = content
            if (content.isEmpty()) {
                UnderlineDao.deleteUnderlines(examId, dataId, type)
            } else {
                UnderlineDao.saveUnderlines(examId, dataId, type, content)
            }
        }

        override fun getUnderlines(examId: Long, dataId: String, type: Int): List<UnderlineInfo> {
            return underlinesByKey.getOrPut(dataId to type) {
                UnderlineDao.getUnderlines(examId, dataId, type)
            }
        }
    }

    // -----------------------------------------------------------------------
    // 基于 QuestionStatusEntity 的内存缓存，可选同步数据库
    // -----------------------------------------------------------------------
    class CachingQuestionState(
        private val syncToDb: Boolean,
        private val persistEnabled: Boolean
    ) : QuestionStateCache() {
        /**
         * Filled lazily by getOrCreateEntity from saveState, setElapsed2 and setDraft2; the
         * getters never create entries.
         */
        private val entities = HashMap<String, QuestionStatusEntity>()
        private val underlinesByKey = HashMap<Pair<String, Int>, List<UnderlineInfo>>()

        /**
         * With logId null, a plain entity is created; with logId, a ShenLun entity is created.
         * Example: setDraft2("q1", "d") creates a plain entity, then saveState("q1", "A", 1, 5,
         * "L") replaces it with a fresh ShenLun entity that holds only the code and "L", so the
         * draft "d" is gone. An existing ShenLun entity keeps its old logId even when a different
         * one is passed.
         */
        private fun getOrCreateEntity(questionCode: String, logId: String? = null): QuestionStatusEntity {
            return entities.getOrPut(questionCode) {
                if (logId == null) {
                    QuestionStatusEntity().apply { code = questionCode }
                } else {
                    ShenLunQuestionStatusEntity().apply {
                        code = questionCode
                        this.logId = logId
                    }
                }
            }.let { entity ->
                // 已有实体不是申论类型但传入了 logId 时，替换为申论实体
                if (logId != null && entity !is ShenLunQuestionStatusEntity) {
                    ShenLunQuestionStatusEntity().apply { code = questionCode; this.logId = logId }.also {
                        entities[questionCode] = it
                    }
                } else entity
            }
        }

        /**
         * Returns entities whose answer passes StringUtils.isNotEmpty, in HashMap iteration order,
         * which is unspecified.
         */
        fun getAnswersWithId(): List<QuestionStatusEntity> {
            return entities.values.filter {
                StringUtils.isNotEmpty(it.answer)
            }
        }

        fun getEntity(questionCode: String): QuestionStatusEntity? = entities[questionCode]

        override fun getAnswer2(questionCode: String): String? = entities[questionCode]?.answer

        /**
         * The in-memory entity is always updated. The database and sync steps run only when
         * persistEnabled is true.
         */
        override fun saveState(questionCode: String, answer: String?, status: Int, elapsed: Long, logId: String?) {
            val entity = getOrCreateEntity(questionCode, logId)
            entity.answer = answer
            entity.status = status
            entity.elapsed = elapsed
            if (persistEnabled) {
                if (syncToDb) {
                    // With syncToDb, the stored row for this code is deleted before the sync is
                    // queued; the queued item carries only the code, answer and status, not
                    // elapsed or logId.
                    QuestionStatusDao.deleteByCode(questionCode)
                }
                SyncManager.INSTANCE.enqueueQuestionStatus(questionCode, answer, status)
            }
        }

        override fun getStatus(questionCode: String): Int = entities[questionCode]?.status ?: 0

        override fun setMark(questionCode: String, mark: Boolean) { /* 不支持标记 */ }
        override fun isMark(questionCode: String): Boolean = false

        /**
         * Memory only, with no database or sync write; it may create a plain entity.
         */
        override fun setElapsed2(questionCode: String, elapsed: Long) {
            getOrCreateEntity(questionCode).elapsed = elapsed
        }
        override fun getElapsed(questionCode: String): Long = entities[questionCode]?.elapsed ?: 0L

        /**
         * The draft reaches QuestionStatusDao whenever syncToDb is true, regardless of
         * persistEnabled.
         */
        override fun setDraft2(questionCode: String, draft: String?) {
            getOrCreateEntity(questionCode).draft = draft
            if (syncToDb) QuestionStatusDao.updateDraft(questionCode, draft)
        }
        /**
         * The database is consulted only when no in-memory entity exists, and a draft found there
         * is not cached, so each such call reads again.
         */
        override fun getDraft(questionCode: String): String? {
            val entity = entities[questionCode]
            return if (entity != null) {
                entity.draft
            } else if (syncToDb) {
                QuestionStatusDao.findByCode(questionCode)?.draft
            } else null
        }

        override fun countAnswered(): Int = entities.values.count { StringUtils.isNotEmpty(it.answer) }

        override fun saveAll() { /* 不支持批量刷新 */ }

        /**
         * Memory only: examId is unused and nothing is written to UnderlineDao.
         */
        override fun saveUnderlines(examId: Long, dataId: String, type: Int, content: List<UnderlineInfo>) {
            underlinesByKey[dataId to type] = content
        }

        override fun getUnderlines(examId: Long, dataId: String, type: Int): List<UnderlineInfo> {
            // A missing key yields a new empty ArrayList that is not stored, so each miss returns
            // a separate list.
            return underlinesByKey[dataId to type] ?: ArrayList()
        }
    }

}
