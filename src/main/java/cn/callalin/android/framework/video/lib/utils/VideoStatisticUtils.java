package cn.callalin.android.framework.video.lib.utils;

import app.activity.StatEvent;
import app.core.utils.StatisticsSender;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the events of the short video pages. The page (a StatEvent, or any screen) names the
 * event's category; the video, page name and source go with it as properties.
 */
public class VideoStatisticUtils {

    private static final String CATEGORY = "短视频";

    private VideoStatisticUtils() {
    }

    public static void onEvent(Object page, String event) {
        onEvent(page, event, null, null, null);
    }

    public static void onEvent(Object page, String event, Video video) {
        onEvent(page, event, video, null, null);
    }

    public static void onEvent(Object page, String event, Video video, String pageName, String pageSource) {
        send(page, event, properties(page, video, pageName, pageSource), 0L);
    }

    /** A play of a video, with how long it was watched. */
    public static void onPlayEvent(Object page, String event, Video video, String pageName, long watchedMillis,
                                   String pageSource) {
        Map<String, Object> properties = properties(page, video, pageName, pageSource);
        properties.put("duration", watchedMillis);
        send(page, event, properties, watchedMillis);
    }

    /** An event of a video's page, within a viewing session. */
    public static void onVideoEvent(Object page, String event, Video video, String sessionId, String from) {
        Map<String, Object> properties = properties(page, video, null, from);
        properties.put("sessionId", sessionId);
        send(page, event, properties, 0L);
    }

    private static Map<String, Object> properties(Object page, Video video, String pageName, String pageSource) {
        Map<String, Object> properties = new HashMap<>();
        if (page instanceof StatEvent && ((StatEvent) page).getProperties() != null) {
            properties.putAll(((StatEvent) page).getProperties());
        }
        if (video != null) {
            properties.put("videoId", video.getId());
        }
        if (pageName != null) {
            properties.put("pageName", pageName);
        }
        if (pageSource != null) {
            properties.put("pageSource", pageSource);
        }
        return properties;
    }

    private static void send(Object page, String event, Map<String, Object> properties, long duration) {
        String name = page instanceof StatEvent ? ((StatEvent) page).getStatName()
                : page == null ? null : page.getClass().getSimpleName();
        StatisticsSender.onEvent(CATEGORY, name == null ? event : name + "-" + event, properties, duration);
    }
}
