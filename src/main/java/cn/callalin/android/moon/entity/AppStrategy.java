package cn.callalin.android.moon.entity;

import cn.callalin.android.moon.entity.resource.*;
import com.alibaba.fastjson.JSON;
import lib.common.app.moon.cache.MNImageCache;

import java.io.File;

/**
 * A promotion rule of an app: the trigger (event name and value) that fires it, its type (which
 * screen shows it), its priority and its resource JSON.
 */
public class AppStrategy implements java.io.Serializable {

    /** The resource class of each rule type, from 1 on (as AppComponents maps them). */
    private static final Class<? extends AppResource>[] RESOURCE_TYPES = new Class[]{
            AppResourceType1.class, AppResourceType2.class, AppResourceType3.class, AppResourceType4.class,
            AppResourceType5.class, AppResourceType6.class, AppResourceType7.class, AppResourceType8.class,
            AppResourceType9.class};

    private long ruleId;
    private long appId;
    private int type;
    private int priority;
    private String trigger;
    private String triggerValue;
    private String content;

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public String getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(String triggerValue) {
        this.triggerValue = triggerValue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The resource of the content, as the class its type maps to; null for an unknown type. */
    public AppResource parseContent() {
        Class<? extends AppResource> type = this.type >= 1 && this.type <= RESOURCE_TYPES.length
                ? RESOURCE_TYPES[this.type - 1] : null;
        if (type == null || content == null) {
            return null;
        }
        try {
            return JSON.parseObject(content, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether every picture of the resource is in the image cache. */
    public boolean checkImageLoaded() {
        AppResource resource = parseContent();
        if (resource == null) {
            return true;
        }
        for (String url : resource.imageUrls()) {
            String path = MNImageCache.getInstance().getCachePath(url);
            if (path == null || !new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Loads the pictures that are not in the image cache yet. */
    public void loadImageIfNeed() {
        AppResource resource = parseContent();
        if (resource == null) {
            return;
        }
        for (String url : resource.imageUrls()) {
            String path = MNImageCache.getInstance().getCachePath(url);
            if (path == null || !new File(path).exists()) {
                MNImageCache.getInstance().download(url);
            }
        }
    }
}
