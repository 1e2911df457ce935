/*
 * Builds the sub-channel request path for a channel and parses the reply as a list of
 * SubCategoryEntity through the inherited httpGetDataList. With no network it throws
 * InternalException before any request is made.
 */
package app.vision.channel;

import android.net.Uri;

import app.article.api.TelepathyApi;
import app.core.util.NetworkUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.SubCategoryEntity;

import java.util.List;

public class SubChannelApi extends TelepathyApi {

    public List<SubCategoryEntity> fetchSubChannels(long channelId, Boolean displayByTime) throws InternalException, ApiException, HttpException {
        if (!NetworkUtils.isNetworkAvailable()) {
            throw new InternalException("网络没有打开");
        }
        Uri.Builder builder = Uri.parse("/api/open/v3/channel/sub-channels.htm").buildUpon();
        builder.appendQueryParameter("channelId", String.valueOf(channelId));
        // A null flag leaves the parameter out of the query entirely.
        if (displayByTime != null) {
            builder.appendQueryParameter("displayByTime", String.valueOf(displayByTime));// 是否按照时间显示
        }
        return httpGetDataList(builder.build().toString(), SubCategoryEntity.class);
    }
}
