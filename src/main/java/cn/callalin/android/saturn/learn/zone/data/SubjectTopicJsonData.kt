package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 圈子秘籍里的一篇话题：所属科目、标题和话题 id。
 */
class SubjectTopicJsonData : Serializable {
    var subjectId: Long? = null
    var topicId: Long? = null
    var title: String? = null
}
