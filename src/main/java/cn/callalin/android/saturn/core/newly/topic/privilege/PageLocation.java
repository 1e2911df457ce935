package cn.callalin.android.saturn.core.newly.topic.privilege;

/**
 * The page a topic list or detail is shown on, sent with requests so that the server applies
 * that page's privileges.
 */
public enum PageLocation {
    hotList, newestList, tagAskList, tagTopicList, topicDetail, zoneTopicList
}
