package app.debug.tools;

/**
 * What kind of topic a topic type code stands for.
 */
public class TopicTypeUtils {

    /** Whether the topic is a pick-up-car report (提车作业), type 110, which the report pages publish. */
    public static boolean isPickupCarTopic(int topicType) {
        return StatusCodes.isType110(topicType);
    }
}
