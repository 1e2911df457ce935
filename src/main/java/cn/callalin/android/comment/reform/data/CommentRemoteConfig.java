/*
 * Holds one shared switch that allows or blocks publishing comments, read lazily from the remote
 * config key "comment_config". getConfig parses the nested "commentConfig" JSON object once it
 * succeeds, and from then on returns the same static instance.
 */
package cn.callalin.android.comment.reform.data;

import app.activity.RemoteConfig;
import app.core.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentRemoteConfig implements Serializable {

    public static boolean init;
    public static CommentRemoteConfig config = new CommentRemoteConfig();

    //是否可以发表评论
    public boolean enablePublish = true;

    public static CommentRemoteConfig getConfig() {
        // Any exception, such as a missing "commentConfig" object, leaves init false, so the next
        // call parses again. An empty or absent string still sets init and keeps the default true.
        // optBoolean gives false when the key is absent.
        if (!init) {
            try {
                String commentConfig = RemoteConfig.getInstance().getStringConfig("comment_config", null);
                if (StringUtils.isNotEmpty(commentConfig)) {
                    JSONObject json = new JSONObject(commentConfig);
                    JSONObject data = json.getJSONObject("commentConfig");
                    config.enablePublish = data.optBoolean("enablePublish");
                }
                init = true;
            } catch (Exception e) {
            }
        }
        return config;
    }

    public boolean isEnablePublish() {
        return enablePublish;
    }

    public void setEnablePublish(boolean enablePublish) {
        this.enablePublish = enablePublish;
    }
}
