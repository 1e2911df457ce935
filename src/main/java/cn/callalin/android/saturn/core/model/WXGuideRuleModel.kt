/*
 * Rule data holding keywords, tag ids, and topic types; viewCount defaults to -1.
 */
package cn.callalin.android.saturn.core.model

class WXGuideRuleModel(
    var keywords: MutableList<String>? = null,
    var tagIds: MutableList<Long>? = null,
    var topicTypes: MutableList<Int>? = null,
    var viewCount: Int? = -1
): SaturnModel
