/*
 * Serializable chapter list plus an optional current chapter string. Whether it is empty depends
 * on the chapter list alone, never on current.
 */
package cn.selnotia.app.android.model.entity.answer

import app.arch.data.Emptyable
import app.core.util.CollectionUtils
import java.io.Serializable

/**
 * 包含当前章节的章节列表
 */
class PaperChaptersWithCurrentEntity(
    var chapterList: List<PaperChapter>?,
    var current: String? = null
) : Serializable, Emptyable {
    override fun isEmpty(): Boolean {
        return CollectionUtils.isEmpty(chapterList)
    }
}
