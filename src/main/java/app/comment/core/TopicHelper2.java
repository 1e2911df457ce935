package app.comment.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.core.util.StringUtils;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Publishes a comment also as a community topic: whether the user last chose to (kept in
 * preferences, off until chosen), and the topic publisher's link with the comment's text.
 */
public class TopicHelper2 {
    private static final String PREFS = "comment_topic_publish";
    private static final String KEY_ENABLED = "enabled";
    private static TopicHelper2 instance;

    public static synchronized TopicHelper2 getInstance() {
        if (instance == null) {
            instance = new TopicHelper2();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * The publisher link (commentTopicData) with the text as its content; empty without a link or
     * text.
     */
    public String buildTopicText(String commentTopicData, String text) {
        if (StringUtils.isEmpty(commentTopicData) || StringUtils.isEmpty(text)) {
            return "";
        }
        return Uri.parse(commentTopicData).buildUpon().appendQueryParameter("content", text).build().toString();
    }
}
