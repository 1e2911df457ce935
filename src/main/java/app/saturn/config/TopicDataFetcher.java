/*
 * Fetches the raw bytes for a comment topic; may throw any Throwable.
 */
package app.saturn.config;

import cn.callalin.android.saturn.learn.starter.CommentTopicData;

public interface TopicDataFetcher {
    byte[] fetch(CommentTopicData topicData) throws Throwable;
}
