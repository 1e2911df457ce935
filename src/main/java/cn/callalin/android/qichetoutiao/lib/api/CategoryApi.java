package cn.callalin.android.qichetoutiao.lib.api;

import app.article.api.TelepathyApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;

import java.util.List;

/**
 * The news channels (home page tabs) from the news server; the path follows its sibling requests.
 */
public class CategoryApi extends TelepathyApi {

    public List<CategoryEntity> getCategoryList() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/v3/category/list.htm", CategoryEntity.class);
    }
}
