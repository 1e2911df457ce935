package cn.callalin.android.qichetoutiao.lib.util.uploadmanager;

import com.alibaba.fastjson.JSON;

/**
 * A bind the reader acted on: the article, and where it was shown (its location and channel).
 */
public class BindUploadEntity {

    public long articleId;
    public String location;
    public long channelId;

    public static String toJSONString(BindUploadEntity entity) {
        return JSON.toJSONString(entity);
    }
}
