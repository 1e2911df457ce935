package cn.callalin.android.qichetoutiao.lib.util.uploadmanager;

import com.alibaba.fastjson.JSON;

/**
 * Where the reader of the news app came from at its first launch (origin), the article it opened,
 * and the subscription mode (SubscribeStateHelper) as appInstalled.
 */
public class BindSourceUploadEntity {

    public String origin;
    public long articleId;
    public int appInstalled;

    public static String toJSONString(BindSourceUploadEntity entity) {
        return JSON.toJSONString(entity);
    }
}
