/*
 * Fetches the surprise search entries from the recommend-word endpoint and returns them parsed as
 * SearchSurpriseEntity objects; request errors propagate to the caller.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchSurpriseEntity;

import app.search.BaseApi;

import java.util.List;

public class SearchSurpriseApi extends BaseApi {
    public List<SearchSurpriseEntity> getSearchSurprises() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/recommend-word/list-surprise.htm", SearchSurpriseEntity.class);
    }
}
