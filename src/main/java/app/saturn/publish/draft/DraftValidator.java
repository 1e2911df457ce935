package app.saturn.publish.draft;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the tags put on topics lately, newest first, so that the tag pickers can offer them
 * again: at most MAX_COUNT, each tag once, as JSON under the key the tag search clears.
 */
public class DraftValidator {

    public static final String KEY = "recently_used_tags";
    public static final int MAX_COUNT = 10;

    public static synchronized void validate(Collection<TagDetailJsonData> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        List<TagDetailJsonData> recent = getRecentTags();
        for (TagDetailJsonData tag : tags) {
            Iterator<TagDetailJsonData> iterator = recent.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTagId() == tag.getTagId()) {
                    iterator.remove();
                }
            }
            recent.add(0, tag);
        }
        while (recent.size() > MAX_COUNT) {
            recent.remove(recent.size() - 1);
        }
        SaturnPrefs.putString(KEY, JSON.toJSONString(recent));
    }

    /**
     * Whether a draft may be published: it needs a title when its title can be edited, and text or
     * a picture. Says what is missing.
     */
    public static boolean validate(DraftData draftData, boolean titleEditable) {
        if (draftData == null || draftData.getDraftEntity() == null) {
            ToastUtils.showToast("数据不能为空");
            return false;
        }
        if (titleEditable && StringUtils.isEmpty(draftData.getDraftEntity().getTitle())) {
            ToastUtils.showToast("请输入标题");
            return false;
        }
        if (StringUtils.isEmpty(draftData.getDraftEntity().getContent()) && CollectionUtils.isEmpty(draftData.getImageList())) {
            ToastUtils.showToast("请输入内容");
            return false;
        }
        return true;
    }

    public static void onTagsAdded(Collection<TagDetailJsonData> tags) {
        validate(tags);
    }

    public static synchronized List<TagDetailJsonData> getRecentTags() {
        String json = SaturnPrefs.getString(KEY);
        List<TagDetailJsonData> list = StringUtils.isEmpty(json) ? null : JSON.parseArray(json, TagDetailJsonData.class);
        return list == null ? new ArrayList<TagDetailJsonData>() : list;
    }
}
