package app.message;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.message.api.data.MessageRootData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import mercury.model.MessageItem;

import java.util.List;

/**
 * Keeps the messages received from the message server, per user (a signed-out user's under
 * "guest"), for the message center of the app named by setAppName.
 */
public final class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private static final String PREFS = "mercury_messages";
    private static volatile String appName;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    /**
     * Adds the received messages to the user's stored ones.
     */
    public synchronized void saveRootData(MessageRootData data, String userId) {
        List<MessageItem> items = data.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        SharedPreferences prefs = CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = userId == null ? "guest" : userId;
        JSONArray stored = JSON.parseArray(prefs.getString(key, "[]"));
        stored.addAll(items);
        prefs.edit().putString(key, stored.toJSONString()).apply();
    }
}
