/*
 * Fetches the slogan for one object and the list of slogan categories. Both are plain GET requests
 * whose errors propagate; the first reads the data.slogan field and the second reads the data
 * array.
 */
package app.article.api;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.BindSloganCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SloganEntity;

import app.core.util.StringUtils;

import java.util.List;

public class SloganApi extends TelepathyApi {
    /**
     * channelId is sent only when not blank and tordaRiaId only when positive. objectType is always
     * appended, so a null type is sent as the text "null".
     */
    public SloganEntity getSlogan(long objectId, String channelId, String objectType, long tordaRiaId) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/common/slogan/detail.htm");
        builder.append("?objectId=");
        builder.append(objectId);
        builder.append("&objectType=");
        builder.append(objectType);
        if (StringUtils.isNotBlank(channelId)) {
            builder.append("&channelId=");
            builder.append(channelId);
        }
        if (tordaRiaId > 0) {
            builder.append("&tordaRiaId=");
            builder.append(tordaRiaId);
        }
        // Only the data.slogan field of the response is parsed into the result, and the rest of
        // the body is not returned.
        return httpGet(builder.toString()).getData("data.slogan", SloganEntity.class);
    }

    public List<BindSloganCategoryEntity> getSloganCategories() throws InternalException, ApiException, HttpException {
        // The list path is built with no query parameters, and the result is never cached.
        Uri.Builder uriBuilder = Uri.parse("/api/open/common/slogan/list.htm").buildUpon();
        return httpGetDataList(uriBuilder.build().toString(), BindSloganCategoryEntity.class);
    }
}
