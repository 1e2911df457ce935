package app.saturn.topic.tracker;

import app.saturn.stats.SaturnStats;

/**
 * Records a click on a topic of a list, with the same parameters as the topic list's own click
 * event: the tag, no extra value, the topic type and the topic id.
 */
public class TopicClickTracker {

    public final int topicType;
    public final long topicId;
    public final long tagId;
    public final long zoneId;

    public TopicClickTracker(int topicType, long topicId, long tagId, long zoneId) {
        this.topicType = topicType;
        this.topicId = topicId;
        this.tagId = tagId;
        this.zoneId = zoneId;
    }

    public void log() {
        SaturnStats.recordEvent("话题列表-点击话题", String.valueOf(tagId), null, String.valueOf(topicType), String.valueOf(topicId));
    }
}
