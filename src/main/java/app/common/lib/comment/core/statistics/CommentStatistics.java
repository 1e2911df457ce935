package app.common.lib.comment.core.statistics;

import app.cache.CacheManager;
import app.core.utils.StatisticsSender;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the comment module: plain events, events counted once a day per device (UV), and
 * likes.
 */
public final class CommentStatistics {

    public static final String CATEGORY = "评论";
    public static final CommentStatistics INSTANCE = new CommentStatistics();

    private CommentStatistics() {
    }

    public static void recordEvent(String event) {
        StatisticsSender.sendEvent(CATEGORY, event);
    }

    /** Records the event at most once a calendar day. */
    public static void recordUvEvent(final String event) {
        CacheManager.Cache cache = CacheManager.DayRunner.get(CallalinConfig.getContext(), "comment_uv_" + event);
        if (cache != null) {
            cache.run(new Runnable() {
                @Override
                public void run() {
                    recordEvent(event);
                }
            });
        }
    }

    /** A like given (zan) or taken back on a comment, with where the comment stands. */
    public void logZan(String placeToken, String topic, boolean zan, long commentId) {
        Map<String, Object> params = new HashMap<>();
        params.put("placeToken", placeToken);
        params.put("topic", topic);
        params.put("commentId", commentId);
        StatisticsSender.sendEvent(CATEGORY, zan ? "点赞" : "取消点赞", params, 0L);
    }
}
