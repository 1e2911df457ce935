/*
 * Declares a callback for topic deletion, plus a dispatcher that holds one topic id and passes it
 * to the listener handed to dispatch.
 */
package app.saturn.search.listener

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType

/**
 *
 *  话题删除回调
 */
abstract class TopicDeleteListener : TopicListener {

    override fun getType(): ListenerType = ListenerType.TOPIC_DELETE

    abstract fun onTopicDeleted(topicId: Long)

    companion object {

        // Its getType matches the listener's TOPIC_DELETE, which pairs the dispatcher with
        // listeners of that type.
        class DeleteCallback(
            private val topicId: Long
        ) : ListenerDispatcher<TopicDeleteListener> {

            override fun getType(): ListenerType = ListenerType.TOPIC_DELETE

            override fun dispatch(listener: TopicDeleteListener) {
                listener.onTopicDeleted(topicId)
            }

        }
    }

}
