/*
 * Reads the topic detail page settings from a Moon strategy: it builds an event trigger from the
 * serial and car ids, and when the trigger passes it parses the strategy's JSON content into
 * TopicDetailBundlingData.
 */
package app.manager;

import android.text.TextUtils;

import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;

import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.saturn.core.api.data.detail.TopicDetailBundlingData;

import com.alibaba.fastjson.JSON;

/**
 * 从 Moon 策略中读取帖子详情页配置
 */
public class TopicDetailBundlingManager {

    public static TopicDetailBundlingData loadTopicDetailBundling(int serialId, int carId) {
        EventTrigger trigger = new EventTrigger("sq-xiangqingye", serialId, carId);

        // Any exception from the trigger check, the strategy lookup or JSON parsing is caught, so
        // callers get null exactly as they do when the trigger fails or the content is empty.
        try {
            if (MoonManager.getInstance().checkTrigger(MoonManager.ensureContext(), trigger)) {
                AppStrategy strategy = MoonManager.getInstance().getStrategy(trigger);
                if (strategy != null && !TextUtils.isEmpty(strategy.getContent())) {
                    return JSON.parseObject(strategy.getContent(), TopicDetailBundlingData.class);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return null;
    }
}
