/*
 * Reads a JSON share payload into ShareManager.Params. share() fills the common fields via
 * fillShareParams, then, for the WeChat channel with useWxMini true, attaches mini-program data
 * built from wxMiniUserName and wxMiniPath. Any exception along the way is logged and swallowed,
 * so params may be left partly filled.
 */
package app.share.h5;

import android.webkit.URLUtil;

import androidx.annotation.RestrictTo;

import app.core.utils.Logger;
import app.share.resource.ResourceFactory;

import cn.callalin.android.share.callalin_share_sdk.data.WXProgramData;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class H5ShareHelper {

    public static void share(String json, ShareManager.Params params) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            fillShareParams(params, jsonObject);

            // Depends on the channel already being set on params by the caller; any other channel
            // skips the mini-program branch.
            if (params.getShareChannel() == ShareChannel.WEIXIN
                    && jsonObject.getBooleanValue("useWxMini")) {
                WXProgramData miniData = new WXProgramData();
                miniData.setId(jsonObject.getString("wxMiniUserName"));
                miniData.setPath(jsonObject.getString("wxMiniPath"));
                String iconUrl = jsonObject.getString("iconUrl");
                // Only an http or https icon replaces the resource set by fillShareParams; any
                // other value keeps the earlier one.
                if (URLUtil.isNetworkUrl(iconUrl)) {
                    params.setShareResource(ResourceFactory.create(iconUrl));
                }
                params.setShareExtraData(miniData);
            }
        } catch (Exception e) {
            Logger.logException("H5ShareHelper", e);
        }
    }

    /**
     * Keys title, description and url are copied as read from the payload, so a missing key sets
     * null. An IllegalArgumentException from building the icon resource is logged and leaves the
     * three text fields set.
     */
    public static void fillShareParams(ShareManager.Params params, JSONObject shareData) {
        params.setShareTitle(shareData.getString("title"));
        params.setShareContent(shareData.getString("description"));
        params.setShareUrl(shareData.getString("url"));

        try {
            params.setShareResource(ResourceFactory.create(shareData.getString("iconUrl")));
        } catch (IllegalArgumentException e) {
            Logger.logException("e", e);
        }
    }

}
