package cn.callalin.android.toutiao.ui.subject.model

/**
 * A subject (专题) as the feed server gives it: its topics, in order.
 */
class SubjectDetail {
    var topics: List<SubjectTopic>? = null
}
