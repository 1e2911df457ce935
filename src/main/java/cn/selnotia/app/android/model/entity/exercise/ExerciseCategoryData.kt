package cn.selnotia.app.android.model.entity.exercise

import java.io.Serializable

/**
 * One row of a category tree (special exercise, wrong or favourite questions): a tag with its
 * done count of totalCount questions, a rating and its children. level (0 top, 1 child) and
 * isExpand are set by the list that shows it.
 */
class ExerciseCategoryData : Serializable {
    var tagId: Long = 0
    var name: String? = null
    var count: Int = 0
    var totalCount: Int = 0
    var rating: Float = 0f
    var children: MutableList<ExerciseCategoryData> = mutableListOf()
    var level: Int = 0
    var isExpand: Boolean = false
}
