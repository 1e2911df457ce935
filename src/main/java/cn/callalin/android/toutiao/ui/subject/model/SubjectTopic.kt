package cn.callalin.android.toutiao.ui.subject.model

import com.alibaba.fastjson.JSONArray

/**
 * One topic of a subject: its title and its feed entries, in the feed API's item form (see
 * app.feed.SubjectItemUtils). listIndex is the position of the topic's header in the shown list.
 */
class SubjectTopic {
    var topicTitle: String? = null
    var itemList: JSONArray? = null
    var listIndex: Int = 0
}
