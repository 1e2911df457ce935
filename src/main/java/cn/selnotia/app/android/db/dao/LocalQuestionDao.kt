/*
 * Builds question lists for a tag from that tag's own SQLite database, which QuestionDb opens and
 * closes around each call. queryChapters is the core of the file. It reads every row of t_tag and
 * walks parent links to map each tag to a selected root tag. It then groups the matching
 * t_question rows into one PaperChapter per root and records which questions carry a nonzero
 * status as deleted. The public getters wrap it with extra SQL conditions or QuestionStatusCache
 * filters. They compute the resume code with getNextQuestionCode before filterOutDeletedQuestions,
 * because filtering removes deleted questions from the chapter lists in place. Two process-wide
 * LongSparseArray caches keep per-tag label values after the first database read.
 */
package cn.selnotia.app.android.db.dao

import android.database.sqlite.SQLiteDatabase
import android.util.LongSparseArray
import androidx.core.util.valueIterator
import app.core.util.CollectionUtils
import app.exam.cache.PrepareExamConfigCache
import app.exam.cache.QuestionStatusCache
import app.question.QuestionDb
import app.exercise.score.ExerciseAnswerData
import app.answer.share.TimeLogger
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData
import cn.selnotia.app.android.model.entity.answer.ChapterData
import cn.selnotia.app.android.model.entity.answer.PaperChapter
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity

object LocalQuestionDao {
    @JvmField
    val instance: LocalQuestionDao = this

    /**
     * Maps a tag ID to the level read by getCachedQuestionCount. A missing label is stored as 0,
     * so later calls do not reopen the database; no entry is ever removed here.
     */
    private val countCache = LongSparseArray<Int>()
    /**
     * Maps a tag ID to the name returned by getLabelName. A missing label is stored as an empty
     * string, so it is also answered from the cache afterwards.
     */
    private val nameCache = LongSparseArray<String>()

    /**
     * 拿到标签信息
     *
     * @param tagId 标签 ID
     * @return 标签信息
     */
    fun loadLabel(tagId: Long): ExerciseAnswerData? {
        // use closes the QuestionDb wrapper on every exit, including the early null return when
        // open() yields nothing.
        QuestionDb(tagId).use {
            val db = it.open() ?: return null
            return queryLabel(db, tagId)
        }
    }

    /**
     * 查询指定标签的信息
     *
     * @param database 数据库
     * @param tagId 标签 ID
     * @return 标签信息，不存在时为 null
     */
    fun queryLabel(database: SQLiteDatabase, tagId: Long): ExerciseAnswerData? {
        // Only the first matching row is read; with no row the cursor is closed and the method
        // falls through to return null.
        val cursor = database.rawQuery("select * from t_label where _id= '$tagId'", null)
        cursor?.use {
            if (cursor.moveToNext()) {
                return ExerciseAnswerData().apply {
                    // 取出 _id 标签对应的列值
                    val tagIdIndex = cursor.getColumnIndex("_id")
                    val tagId = cursor.getLong(tagIdIndex)
                    setExtraId(tagId)

                    // 取出 type 对应的列值
                    val levelIndex = cursor.getColumnIndex("type")
                    // The type column goes into level, which getCachedQuestionCount later returns.
                    level = cursor.getInt(levelIndex)

                    // 取出 name 对应的列值
                    val nameIndex = cursor.getColumnIndex("name")
                    // The name column is stored in avatar, while group_type_name below goes into
                    // name, which is what getLabelName returns.
                    avatar = cursor.getString(nameIndex)

                    // 取出 group_type_name 对应的列值
                    val groupTypeNameIndex = cursor.getColumnIndex("group_type_name")
                    name = cursor.getString(groupTypeNameIndex)

                    // 取出 description 对应的列值
                    val descriptionIndex = cursor.getColumnIndex("description")
                    setExtraText(cursor.getString(descriptionIndex))

                    // 取出 parent_id 对应的列值
                    val parentIndex = cursor.getColumnIndex("parent_id")
                    setExtraValue(cursor.getLong(parentIndex))

                    // 取出标签 ID 字符串
                    val tagsColumn = cursor.getColumnIndex("tags")
                    // getChildTagIds later reads idSet from this object to get the child tags for
                    // queryChapters.
                    idList = cursor.getString(tagsColumn)
                }
            }
        }
        return null
    }

    /**
     * 拿到标签 ID 数据
     *
     * @param database 数据库
     * @param tagId 标签 ID
     * @return 标签 ID 列表
     */
    private fun getChildTagIds(database: SQLiteDatabase, tagId: Long): Set<Long> {
        // A missing label gives an empty set, so queryChapters then finds no root tags and builds
        // no chapters.
        val rootTagData = queryLabel(database, tagId)
        return rootTagData?.idSet ?: emptySet()
    }

    /**
     * 通过标签 ID 匹配子标签并且附带上此标签的题目
     *
     * @param tagId 标签 ID
     * @param tagIds 标签 ID Set
     * @param condition 查询条件，不为空时添加到查询语句结尾
     * @return 包含删除题目的所有题目
     */
    fun queryChapters(
        tagId: Long,
        tagIds: MutableSet<Long> = mutableSetOf(),
        condition: String? = null,
    ): ChapterListWithDeletedQuestions {
        // The wrapper always starts with an empty, non-null deleted set, and it is returned as is
        // when the database cannot be opened.
        val wrapper = ChapterListWithDeletedQuestions().apply {
            deletedQuestionCodes = mutableSetOf()
        }
        QuestionDb(tagId).use {
            val db = it.open() ?: return wrapper
            val logger = TimeLogger("LocalQuestionDao", CallalinConfig.isDebug())
            logger.log("get db instance")
            // The caller's set is filled in place, and only when empty. getTagQuestions passes a
            // one-element set so that only that chapter is built.
            if (tagIds.isEmpty()) {
                tagIds.addAll(getChildTagIds(db, tagId))
                logger.log("query root tags")
            }
            // 存储标签 ID 及其父标签 ID 的键值对
            var parentTagIdMap = HashMap<Long, Long?>()
            // 存储符合条件的标签 ID 及其数据的键值对
            val tagDataMap = HashMap<Long, ChapterData>(tagIds.size)
            // Every tag is read, not only the selected ones, because unselected tags are needed as
            // links when walking up to a selected ancestor.
            val tagCursor = db.rawQuery("select _id, name, description, parent_id from t_tag", null)
            tagCursor?.use { cs ->
                logger.log("query target tag list")
                // When the cursor is null the map stays empty, so no tag qualifies as a root and
                // no chapters are built.
                parentTagIdMap = HashMap(cs.count)
                while (cs.moveToNext()) {
                    // 查询 t_tag 表中对应列的值
                    // _id：标签 ID；name：名称；description：描述；parent_id：父标签
                    val id = cs.getLong(0)
                    val name = cs.getString(1)
                    val description = cs.getString(2)
                    val parentId = cs.getLong(3)

                    // 当前标签 ID 在标签 Set 中存在，说明此标签需要显示出来，生成对应的标签对象添加到 Map 中
                    if (tagIds.contains(id)) {
                        tagDataMap[id] = ChapterData().apply {
                            chapterId = id
                            this.name = name
                            this.description = description
                        }
                        // 值为 null 说明此标签作为根标签
                        parentTagIdMap[id] = null
                    } else {
                        // 不需要显示，则存储其父标签 ID
                        parentTagIdMap[id] = parentId
                    }
                }
                logger.log("process tag list")
            }

            // 取出根标签属于目标标签的所有标签 ID
            val rootTagIds = linkedSetOf<Long>()
            // Keeps every tag whose chain reaches a selected tag. With selected {10}, 12→11→10 and
            // 20→0, tag 12 walks to 10 and is kept; tag 20 stops at itself and is dropped.
            parentTagIdMap.keys.forEach { child ->
                if (tagIds.contains(findRootTagId(child, parentTagIdMap))) {
                    rootTagIds.add(child)
                }
            }

            val chapters = LongSparseArray<PaperChapter>()
            // The kept IDs are joined without quoting into the IN list below.
            val sTagIds = rootTagIds.joinToString(",")
            // 获取考试起始年份
            val examYear = PrepareExamConfigCache.instance.getExamStartYear()
            // 查询题目的 SQL
            val sql = "select q.code, q.style, qt.tag_id, q.status from t_question as q, t_question_tag as qt" +
                    " where q.code=qt.question_code and qt.tag_id in ($sTagIds)" +
                    " and q.question_year >= $examYear" +
                    (if (condition != null) " and ($condition)" else "") + " order by q.display_order"
            val questionCursor = db.rawQuery(sql, null)
            questionCursor?.use { cs ->
                logger.log("query questions")
                // The join gives one row per question-tag link. This set keeps only the first row
                // for each code, so a question linked to several tags lands in just one chapter.
                val questionCodes = HashSet<String>(cs.count)
                val columnCodeIndex = cs.getColumnIndex("code")
                val columnTagIdIndex = cs.getColumnIndex("tag_id")
                val columnStyleIndex = cs.getColumnIndex("style")
                val columnStatusIndex = cs.getColumnIndex("status")
                while (cs.moveToNext()) {
                    val questionCode = cs.getString(columnCodeIndex)
                    val tagId = cs.getLong(columnTagIdIndex)
                    val style = cs.getInt(columnStyleIndex)
                    // Deleted questions are still added to their chapter so that nextCodeFrom can
                    // find what follows them; filterOutDeletedQuestions removes them later.
                    val deleted = cs.getInt(columnStatusIndex) != 0
                    if (questionCode != null && !questionCodes.contains(questionCode)) {
                        questionCodes.add(questionCode)
                        // 找到标签的根标签
                        val parentTagId = findRootTagId(tagId, parentTagIdMap)
                        // Rows whose root has no ChapterData are skipped and add nothing to the
                        // result.
                        tagDataMap[parentTagId]?.let { data ->
                            var chapter = chapters[parentTagId]
                            if (chapter == null) {
                                chapter = PaperChapter().apply {
                                    this.chapter = data
                                    questions = mutableListOf()
                                }
                                chapters.put(parentTagId, chapter)
                            }
                            val questions = chapter.questions
                            questions.add(BaseQuestionData().apply {
                                code = questionCode
                                this.style = style
                            })

                            if (deleted) {
                                wrapper.deletedQuestionCodes?.add(questionCode)
                            }
                        }
                    }
                }
                logger.log("process questions")
            }
            // LongSparseArray keeps its keys sorted, so chapters come out in ascending tag-ID
            // order, not in question display order.
            wrapper.chapterList = chapters.valueIterator().asSequence().toList()
            return wrapper
        }
    }

    /**
     * 拿到标签 ID 对应的标签名称
     *
     * @param tagId 标签 ID
     * @return 标签名称
     */
    fun getLabelName(tagId: Long): String {
        // Later calls for a tag are served from the cache, including calls for a tag whose label
        // was missing.
        val cacheValue = nameCache[tagId]
        if (cacheValue != null) {
            return cacheValue
        }
        val name = loadLabel(tagId)?.name ?: ""
        nameCache.put(tagId, name)
        return name
    }

    /**
     * 查询给定标签父级的标签 ID
     *
     * @param originalTagId 需要查询的标签
     * @param parentTagIdMap 标签 ID 及其父标签的映射
     * @return 给定标签的父级标签的 ID
     */
    private fun findRootTagId(originalTagId: Long, parentTagIdMap: Map<Long, Long?>): Long {
        // The walk stops when the current tag is absent from the map, is a selected tag (null
        // value), or has a parent ID of 0 or below; the tag reached last is returned.
        var tagId = originalTagId
        var parentId = parentTagIdMap[tagId]
        while (parentId != null) {
            if (parentId > 0) {
                tagId = parentId
                parentId = parentTagIdMap[tagId]
            } else {
                break
            }
        }
        return tagId
    }

    /**
     * 获取指定章节标签下的题目
     *
     * @param tagId 标签 ID
     * @param chapterId 章节标签 ID
     * @param currentQuestionCode 题目 code
     */
    fun getTagQuestions(tagId: Long, chapterId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        // The resume code is found before filtering, because filtering drops deleted questions in
        // place and the current code may be one of them.
        val chaptersWrapper = queryChapters(tagId, linkedSetOf(chapterId))
        val nextQuestionCode = getNextQuestionCode(currentQuestionCode, chaptersWrapper)
        val data = chaptersWrapper.filterOutDeletedQuestions().flattenChapterQuestions()
        return QuestionCodesWithCurrentEntity(data, nextQuestionCode)
    }

    /**
     * The style condition is added to queryChapters' WHERE clause; the three methods below differ
     * only in the value.
     */
    fun getStyle4Questions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        return getQuestionsByCondition(tagId, "style=4", currentQuestionCode)
    }

    fun getStyle1Questions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        return getQuestionsByCondition(tagId, "style=1", currentQuestionCode)
    }

    fun getStyle3Questions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        return getQuestionsByCondition(tagId, "style=3", currentQuestionCode)
    }

    fun getStyle2Questions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        return getQuestionsByCondition(tagId, "style=2", currentQuestionCode)
    }

    /**
     * 没做过的题目
     */
    fun getUnfinishedQuestions(tagId: Long): List<BaseQuestionData> {
        // Deleted questions are dropped first, then those QuestionStatusCache reports as done,
        // keeping chapter and display order.
        return loadChapters(tagId).filterOutDeletedQuestions().flattenChapterQuestions().filter {
            !QuestionStatusCache.isDone(it.code)
        }
    }

    /**
     * 未删除的题目，顺序随机打乱
     */
    fun getActiveQuestions(tagId: Long): List<BaseQuestionData> {
        // shuffled returns a new list in random order, so repeated calls give different orders.
        return loadChapters(tagId).filterOutDeletedQuestions().flattenChapterQuestions().shuffled()
    }

    /**
     * 在所有题目中做过的题目
     *
     * @param tagId 标签 ID
     * @param currentQuestionCode 题目 code
     */
    fun getAlreadyDoneQuestions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        val chapters = loadChapters(tagId)
        // The validator limits the resume code to questions already done, matching the list
        // returned below.
        val nextQuestionCode = getNextQuestionCode(currentQuestionCode, chapters) { code ->
            QuestionStatusCache.isDone(code)
        }
        val questionData = chapters.filterOutDeletedQuestions().flattenChapterQuestions().filter {
            QuestionStatusCache.isDone(it.code)
        }
        return QuestionCodesWithCurrentEntity(questionData, nextQuestionCode)
    }

    fun getEasyQuestions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        // Easy and getMediumHardQuestions split the difficulties at 6, so each question is in one
        // of the two.
        return getQuestionsByCondition(tagId, "difficulty < 6", currentQuestionCode)
    }

    fun getMediumHardQuestions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        return getQuestionsByCondition(tagId, "difficulty >= 6", currentQuestionCode)
    }

    /**
     * Everything returned here also matches difficulty >= 6, so these questions appear in
     * getMediumHardQuestions as well.
     */
    fun getHardQuestions(tagId: Long, currentQuestionCode: String?): QuestionCodesWithCurrentEntity {
        return getQuestionsByCondition(tagId, "difficulty > 8", currentQuestionCode)
    }

    /**
     * 获取符合条件的题目
     *
     * @param tagId 标签 ID
     * @param condition 查找条件
     * @param currentQuestionCode 题目 code
     */
    private fun getQuestionsByCondition(
        tagId: Long,
        condition: String?,
        currentQuestionCode: String?,
    ): QuestionCodesWithCurrentEntity {
        // Only condition is passed, so the chapters come from the label's child tags, as in
        // loadChapters.
        val chaptersWrapper = queryChapters(tagId, condition = condition)
        val nextQuestionCode = getNextQuestionCode(currentQuestionCode, chaptersWrapper)
        val data = chaptersWrapper.filterOutDeletedQuestions().flattenChapterQuestions()
        return QuestionCodesWithCurrentEntity(data, nextQuestionCode)
    }

    /**
     * 获取指定标签的下一个题目 code
     *
     * @param currentQuestionCode 题目 code
     * @param chaptersWrapper 标签对象
     * @param validator 题目 code 对应的题目是否满足条件
     */
    private fun getNextQuestionCode(
        currentQuestionCode: String?,
        chaptersWrapper: ChapterListWithDeletedQuestions,
        validator: ((code: String) -> Boolean)? = null,
    ): String? {
        // The flattened list still holds deleted questions, because callers run this before
        // filterOutDeletedQuestions.
        val list = chaptersWrapper.chapterList.flattenChapterQuestions()
        return nextCodeFrom(currentQuestionCode, list, chaptersWrapper.deletedQuestionCodes, validator)
    }

    private fun nextCodeFrom(
        code: String?,
        list: List<BaseQuestionData>,
        deletedQuestionCodes: MutableSet<String>?,
        validator: ((code: String) -> Boolean)?
    ): String? {
        // Rules: a deleted current code resolves to the first later question that is not deleted
        // and passes validator; any other code is kept if present and valid; otherwise the result
        // is null. With [a,b,c] and deleted {b}, code b gives c, a gives a, and x gives null.
        code ?: return null
        val original = list.map { it.code }
        if (deletedQuestionCodes != null) {
            if (code in deletedQuestionCodes) {
                // indexOf finds the first match, and codes are unique because queryChapters keeps
                // each code once. The search only moves forward and does not wrap to the start.
                val start = original.indexOf(code)
                if (start >= 0) {
                    for (i in (start + 1) until list.size) {
                        val itemCode = list[i].code
                        if (itemCode !in deletedQuestionCodes
                            && ((validator == null) || validator(itemCode))
                        ) {
                            return itemCode
                        }
                    }
                }
            } else {
                if ((code in original) && (validator == null || validator(code))) {
                    return code
                }
            }
        } else {
            // With no deleted set, the code is only checked for being present and passing the
            // validator.
            if ((code in original) && (validator == null || validator(code))) {
                return code
            }
        }
        return null
    }

    /**
     * 给定标签，取出其子标签的题目
     *
     * @param tagId 标签 ID
     * @param currentQuestionCode 题目 code
     * @return 题目列表
     */
    fun getPaperChaptersWithCurrent(tagId: Long, currentQuestionCode: String?): PaperChaptersWithCurrentEntity {
        val chaptersWrapper = loadChapters(tagId)
        val nextQuestionCode = getNextQuestionCode(currentQuestionCode, chaptersWrapper)
        // Unlike the getters that flatten, this keeps the per-chapter grouping of the filtered
        // questions.
        return PaperChaptersWithCurrentEntity(chaptersWrapper.filterOutDeletedQuestions(), nextQuestionCode)
    }

    /**
     * 拿到符合条件的题目
     *
     * @param tagId 标签 ID
     */
    fun loadChapters(tagId: Long): ChapterListWithDeletedQuestions {
        // Uses the defaults: the label's child tags and no extra condition.
        return queryChapters(tagId)
    }

    /**
     * 获取标签的 level 值，结果按标签缓存
     */
    fun getCachedQuestionCount(label: Long): Int {
        val value = countCache[label]
        if (value != null) {
            return value
        }
        // A missing label or a database that fails to open gives 0, and that 0 is cached too.
        val count = loadLabel(label)?.level ?: 0
        countCache.put(label, count)
        return count
    }

    /**
     * Builds a new list that shares the question objects. Chapters whose questions CollectionUtils
     * reports as empty are skipped.
     */
    private fun List<PaperChapter>.flattenChapterQuestions(): List<BaseQuestionData> {
        val list = mutableListOf<BaseQuestionData>()
        for (paperChapter in this) {
            if (CollectionUtils.isNotEmpty(paperChapter.questions)) {
                list.addAll(paperChapter.questions)
            }
        }
        return list
    }

    /**
     * Only the two fields below are used in this file. queryChapters always sets
     * deletedQuestionCodes to a non-null set.
     */
    class ChapterListWithDeletedQuestions : PaperChapter() {

        var chapterList: List<PaperChapter> = mutableListOf()
        var deletedQuestionCodes: MutableSet<String>? = null

        /**
         * Returns the same chapterList after changing it. Once this runs, the wrapper no longer
         * holds deleted questions, so getNextQuestionCode must be called before it.
         */
        fun filterOutDeletedQuestions(): List<PaperChapter> {
            deletedQuestionCodes?.let { codes ->
                chapterList.forEach {
                    // removeAll needs a mutable question list, which queryChapters supplies with
                    // mutableListOf.
                    it.questions.removeAll { data -> data.code in codes }
                }
            }
            return chapterList
        }
    }
}
