/*
 * Calls two list endpoints through the TelepathyApi base: the full category list and one page of
 * accounts for a category. Both parse the response into entity lists via httpGetDataList and pass
 * its exceptions on to the caller.
 */
package app.subscribe.category;

import android.net.Uri;

import app.article.api.TelepathyApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeTordariaEntity;

import java.util.List;

public class CategoryApi2 extends TelepathyApi {

    public List<SubscribeCategoryEntity> fetchCategories() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/v3/we-media/category-list.htm", SubscribeCategoryEntity.class);
    }

    public List<SubscribeTordariaEntity> fetchTordaRiaList(boolean isLatest, long tordaRiaId, long categoryId) throws InternalException, ApiException, HttpException {
        // Values go through Uri.Builder, which encodes them; e.g. isLatest=true, tordaRiaId=15,
        // categoryId=7 yields we-media-list.htm?isLatest=true&size=20&tordaRiaId=15&categoryId=7.
        Uri uri = Uri.parse("/api/open/v3/we-media/we-media-list.htm");
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("isLatest", String.valueOf(isLatest));
        // Page size is fixed at 20 on every call.
        builder.appendQueryParameter("size", String.valueOf(20));
        builder.appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId));
        builder.appendQueryParameter("categoryId", String.valueOf(categoryId));

        return httpGetDataList(builder.build().toString(), SubscribeTordariaEntity.class);
    }

}
