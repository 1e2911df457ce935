/*
 * Reports tag-list params as invalid only when tag id and local id are both 0 and no tag detail
 * data is attached.
 */
package app.saturn.navigation;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;

public final class TagListChecks {

    /**
     * 检查参数中是否没有任何tagList相关数据
     * @param params 参数
     * @return 当前口所携带的关联的tag信息为空
     */
    public static boolean isInvalid(TagListParams params) {
        return params.getTagId() == 0
                && params.getTagDetailJsonData() == null
                && params.getLocalId() == 0;
    }
}
