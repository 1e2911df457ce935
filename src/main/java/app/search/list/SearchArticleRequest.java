/*
 * Runs a paged article search and keeps the cover image that the response carries. searchArticles
 * builds the query path and passes it to the inherited fetchArticleList. loadClearUp overrides the
 * base hook to read coverImage from the response data.
 */
package app.search.list;

import app.article.api.BaseArticleApi;
import app.article.api.TelepathyApi;
import app.common.DimensionUtils;
import app.core.util.StringUtils;
import app.news.db.UserConfig;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SearchArticleRequest extends BaseArticleApi {

    /**
     * Cover image read from the last response handled by loadClearUp.
     */
    public String coverImage;

    public List<ArticleListEntity> searchArticles(String text, String type, int page, int pageSize, boolean highLight)
            throws InternalException, ApiException, HttpException, UnsupportedEncodingException {
        StringBuilder uriBuilder = new StringBuilder();
        // Query parameters are appended in this order, the text URL-encoded. Budget is added last.
        uriBuilder.append("/api/open/v3/article/search.htm");
        // Only the text is encoded; type and the other values are appended as they are.
        text = DimensionUtils.encode(text, "UTF-8");
        uriBuilder.append("?searchText=" + text + "&type=" + type + "&page=" + page + "&highlight=" + highLight + "&limit=" + pageSize);
        String carBudget = UserConfig.getCarBudget();
        // An empty or missing budget adds no budget parameter at all.
        if (StringUtils.isNotEmpty(carBudget)) {
            uriBuilder.append("&budget=").append(carBudget);
        }
        return fetchArticleList(uriBuilder.toString(), TelepathyApi.channelKey, -999L);
    }

    @Override
    public void loadClearUp(ApiResponse json) {
        super.loadClearUp(json);
        // Any failure while reading, including a missing key or missing data, leaves coverImage
        // null instead of failing the load.
        try {
            this.coverImage = json.getData().getString("coverImage");
        } catch (Exception e) {
            this.coverImage = null;
        }
    }

}
