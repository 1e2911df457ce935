package app.shared.lib.video.framework.module.util;

import android.app.Activity;

import app.core.util.StringUtils;

import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.TagActionInfo;
import cn.callalin.android.framework.video.lib.tag.VideoTagActivity;

import webview.router.UrlRouterHolder;

/**
 * Follows a tag's action button: its action url through the url router, or, without one, the
 * tag's own video page.
 */
public class TagRouter {
    public static void route(Activity activity, TagActionInfo actionInfo, long tagId) {
        if (actionInfo != null && StringUtils.isNotEmpty(actionInfo.getActionUrl())
                && UrlRouterHolder.open(actionInfo.getActionUrl())) {
            return;
        }
        Tag tag = new Tag();
        tag.setId(tagId);
        tag.setActionInfo(actionInfo);
        VideoTagActivity.launch(activity, tag);
    }
}
