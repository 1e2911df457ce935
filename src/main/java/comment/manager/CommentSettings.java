package comment.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The comment module's settings on this device, kept in preferences: the zans this device gave, by
 * the comment's place, topic and id.
 */
public class CommentSettings {
    public static final CommentSettings instance = new CommentSettings();

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences("comment_settings", Context.MODE_PRIVATE);
    }

    public boolean isZanned(String placeToken, String topic, long id) {
        return prefs().getBoolean("zan_" + placeToken + "_" + topic + "_" + id, false);
    }
}
