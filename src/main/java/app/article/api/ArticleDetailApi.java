/*
 * Fetches one article's detail for a detail page, preferring the locally stored copy and only
 * asking the server whether it changed, otherwise loading the full detail from the server. The
 * static mark methods record how the user reached the next article, plus an optional tordaRia or
 * subject id. fetchDetail reads those values once and clears them, so each mark applies to the
 * next fetch only. Both fetch paths end in fillDetail, which copies raw JSON fields into the
 * entity, turns the vote list into a comma list, saves the article and its vote counts when asked,
 * and syncs tags. The static fields are shared by all instances.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleChannelEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONArray;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import article.tags.ArticleTagSync;

public class ArticleDetailApi extends TelepathyApi {

    /**
     * How the user reached the next article, set by the mark methods and read and cleared by
     * fetchDetail; null or empty means no incomingType parameter is sent.
     */
    public static String incomingType;
    /**
     * Set only by markTordaRia, sent as tordaRiaId on the next fetch and then cleared.
     */
    public static String tordaRiaId;
    /**
     * Set only by markSubject; fetchDetail uses it in place of the caller's channelId and then
     * clears it.
     */
    public static String subjectId;

    public static void markBanner() {
        incomingType = "banner";
    }

    public static void markChannel() {
        incomingType = "channel";
    }

    /**
     * The id stays set until fetchDetail consumes it, so a later mark of another kind changes
     * incomingType but still leaves this id to be sent.
     */
    public static void markTordaRia(String tordaRiaId) {
        incomingType = "tordaRia";
        ArticleDetailApi.tordaRiaId = tordaRiaId;
    }

    /**
     * As with markTordaRia, the subject id survives later marks and overrides the channelId of the
     * next fetchDetail.
     */
    public static void markSubject(String subjectId) {
        incomingType = "subject";
        ArticleDetailApi.subjectId = subjectId;
    }

    public static void markNotification() {
        incomingType = "notification";
    }

    public static void markRelated() {
        incomingType = "related";
    }

    public static void markSearch() {
        incomingType = "search";
    }

    /** An article of a detail page's related list was clicked: the next fetch comes from the related list. */
    public static void reportClick() {
        markRelated();
    }

    public static void markDailySelection() {
        incomingType = "dailySelection";
    }

    /**
     * Returns the inherited host unchanged.
     */
    @Override
    public String getApiHost() {
        return super.getApiHost();
    }

    /**
     * Asks the server whether the copy with this updateTime is out of date. When data.isUpdated is
     * true, it maps data.article into an entity, runs it through fillDetail with saving on and
     * returns it; otherwise it returns null, meaning the stored copy stands. Values are appended
     * to the query as given, so callers must pass text that is valid in a URL.
     */
    public final ArticleEntity checkUpdate(long articleId, long updateTime, String carService,
                                           String incomingType, String tordaRiaId) throws Exception {
        StringBuilder sb = new StringBuilder("/api/open/v3/article/check-update.htm");
        sb.append("?articleId=");
        sb.append(articleId);
        sb.append("&carService=");
        sb.append(carService);
        sb.append("&updateTime=");
        sb.append(updateTime);
        // Both optional parameters are added only when non-empty, so the nulls that fetchDetail
        // passes for unset marks leave them out.
        if (StringUtils.isNotEmpty(incomingType)) {
            sb.append("&incomingType=");
            sb.append(incomingType);
        }
        if (StringUtils.isNotEmpty(tordaRiaId)) {
            sb.append("&tordaRiaId=");
            sb.append(tordaRiaId);
        }
        ApiResponse apiResponse = httpGet(sb.toString());
        boolean isUpdated = apiResponse.getData().getBoolean("isUpdated");

        if (isUpdated) {
            ArticleEntity articleEntity = JSON.toJavaObject(apiResponse.getData().getJSONObject("article"), ArticleEntity.class);
            // The raw article JSON is passed along so that fillDetail can read footer, header and
            // the other string fields from it.
            articleEntity = fillDetail(articleEntity, apiResponse.getData().getJSONObject("article"), true);
            return articleEntity;
        }

        return null;
    }

    public ArticleEntity fetchDetail(long articleId, String carService, String channelId)
            throws InternalException, ApiException, HttpException {
        // Each static mark is copied to a local and cleared before any request, so it applies to
        // this call only, even if the request then fails.
        String incomingType = null;
        if (StringUtils.isNotEmpty(ArticleDetailApi.incomingType)) {
            incomingType = ArticleDetailApi.incomingType;
            ArticleDetailApi.incomingType = null;
        }
        String tordaRiaId = null;
        if (!StringUtils.isEmpty(ArticleDetailApi.tordaRiaId)) {
            tordaRiaId = ArticleDetailApi.tordaRiaId;
            ArticleDetailApi.tordaRiaId = null;
        }
        // A pending subject id replaces the caller's channelId; for example, after
        // markSubject("s1") a call with channelId "c9" sends channelId=s1, though only on the
        // server path below.
        if (StringUtils.isNotEmpty(ArticleDetailApi.subjectId)) {
            channelId = ArticleDetailApi.subjectId;
            ArticleDetailApi.subjectId = null;
        }
        //先查数据库
        ArticleEntity articleEntity = NewsDatabase.getInstance().getArticle(articleId);
        // A stored article leads only to the update check. Any exception there is swallowed and
        // the stored copy is returned instead. The channelId and budget are not sent on this path.
        if (articleEntity != null) {
            try {
                ArticleEntity updateArticle = checkUpdate(articleId, articleEntity.getUpdateTime(), carService, incomingType, tordaRiaId);
                if (updateArticle != null) {
                    return updateArticle;
                }
            } catch (Exception e) {
            }

            // updateCount is false, so the stored copy is not saved again; its votes are still
            // turned into a comma list and its tags are still synced.
            articleEntity = fillDetail(articleEntity, null, false);
            return articleEntity;
        }

        //再查服务器
        StringBuilder url = new StringBuilder("/api/open/v3/article/detail.htm");
        url.append("?");
        url.append("articleId=");
        url.append(articleId);
        url.append("&");
        url.append("carService=");
        url.append(carService);
        if (StringUtils.isNotEmpty(channelId)) {
            url.append("&");
            url.append("channelId=");
            url.append(channelId);
        }
        if (StringUtils.isNotEmpty(incomingType)) {
            url.append("&incomingType=");
            url.append(incomingType);
        }
        if (StringUtils.isNotEmpty(tordaRiaId)) {
            url.append("&tordaRiaId=");
            url.append(tordaRiaId);
        }
        // The car budget from user config is added here as it is for list requests, but only when
        // the article has to come from the server.
        String budget = UserConfig.getCarBudget();
        if (StringUtils.isNotEmpty(budget)) {
            url.append("&budget=");
            url.append(budget);
        }
        ApiResponse apiResponse = httpGet(url.toString());
        // The whole data object becomes the entity and is also handed to fillDetail as raw JSON;
        // updateCount true stores the new article locally.
        articleEntity = apiResponse.getData(ArticleEntity.class);
        articleEntity = fillDetail(articleEntity, apiResponse.getData(), true);

        return articleEntity;
    }

    /**
     * Returns null for a null entity. A null jsonObject skips copying the raw fields and keeps
     * what the entity already holds. recommendChannel is parsed into channelEntity whether it came
     * from the JSON or from the database.
     */
    public final ArticleEntity fillDetail(ArticleEntity articleEntity, JSONObject jsonObject, boolean updateCount) {
        if (articleEntity == null) {
            return null;
        }

        if (jsonObject != null) {
            // getStringField gives null for a missing key, and that null replaces any earlier
            // value of the field.
            articleEntity.footJsonString = getStringField(jsonObject, "footer");
            articleEntity.headerJsonString = getStringField(jsonObject, "header");

            articleEntity.setMediaContent(getStringField(jsonObject, "mediaContent"));
            articleEntity.setTordaRiaProfile(getStringField(jsonObject, "tordaRiaProfile"));
            articleEntity.setDownloadInfo(getStringField(jsonObject, "downloadInfo"));
            articleEntity.setRecommendChannel(getStringField(jsonObject, "recommendChannel"));
            articleEntity.setFootAds(getStringField(jsonObject, "footAds"));
        }

        if (StringUtils.isNotEmpty(articleEntity.getRecommendChannel())) {
            articleEntity.channelEntity = JSON.parseObject(articleEntity.getRecommendChannel(), ArticleChannelEntity.class);
        }

        // Turns a JSON array string into a comma list; for example, ["a","b"] becomes "a,b".
        // A comma list already stored in the database is left as it is.
        String votes = articleEntity.getVotes();
        // An empty array "[]" comes back from joinJsonArray as null, so votes becomes null.
        if (votes != null && votes.trim().startsWith("[")) {
            String s = joinJsonArray(votes);
            articleEntity.setVotes(s);
        }

        // The entity is saved first and its up and down counts are then written separately; both
        // counts must be non-null here, or intValue throws.
        if (updateCount) {
            NewsDatabase.getInstance()
                    .saveArticle(articleEntity);
            NewsDatabase.getInstance()
                    .updateArticleVotes(articleEntity.getArticleId(), articleEntity.getUpCount().intValue(), articleEntity.getDownCount().intValue());
        }

        // Tag sync runs on every path, including the stored-copy path that does not save.
        new ArticleTagSync(articleEntity).syncTags();

        return articleEntity;
    }

    /**
     * Catches any Throwable and returns null, so a missing or unreadable field never stops
     * fillDetail.
     */
    public final String getStringField(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Uses the org.json array, not fastjson. Empty input is returned unchanged, text that is not
     * an array is logged and gives null, and an empty array also gives null; numbers go through
     * toString, so [1,2] becomes "1,2".
     */
    public final String joinJsonArray(String jsonArrayStr) {
        if (StringUtils.isEmpty(jsonArrayStr)) {
            return jsonArrayStr;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            if (jsonArray.length() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(jsonArray.get(0).toString());

                // The loop starts at index 1 because element 0 was written without a leading
                // comma.
                for (int i = 1; i < jsonArray.length(); i++) {
                    sb.append(",").append(jsonArray.get(i).toString());
                }

                return sb.toString();
            }
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }

        return null;
    }

}
