/*
 * Loads the list of reasons a user can give when reporting an article, and sends reports.
 * fetchReportReasons stores the last list it fetched in user config as a comma string and falls
 * back to that copy when the request or the parsing fails. The two report methods post to the same
 * endpoint: one sends a description, the other sends type 2 instead.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONArray;

import app.http.NameValuePair;
import app.core.util.StringUtils;
import app.news.db.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class ArticleReportApi extends TelepathyApi {

    /**
     * 获取举报理由
     */
    public String[] fetchReportReasons() {
        // Any exception in this block skips the save and falls through to the stored copy. This
        // includes an empty itemList, where reasons[0] throws on a zero-length array.
        try {
            ApiResponse response = httpGet("/api/open/v3/article/get-report-reasons.htm");
            JSONArray items = response.getJsonObject()
                    .getJSONObject("data")
                    .getJSONArray("itemList");

            String[] reasons = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                reasons[i] = items.getString(i);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(reasons[0]);
            for (int i = 1; i < reasons.length; i++) {
                sb.append(",").append(reasons[i]);
            }
            // The reasons are joined with commas so they can be split back below; a reason that
            // itself contains a comma comes back as two entries.
            UserConfig.putUserGene("toutiao__report_reasons", sb.toString());

            return reasons;
        } catch (Exception ignore) {
        }

        // Returns null when the request failed and no list was ever stored.
        String reportReasonStr = UserConfig.getUserGene("toutiao__report_reasons");
        if (StringUtils.isNotEmpty(reportReasonStr)) {
            return reportReasonStr.split(",");
        }

        return null;
    }

    /**
     * 举报新闻
     */
    public boolean reportArticle(long articleId, String reason, String description)
            throws InternalException, ApiException, HttpException {
        // Returns true whenever httpPost returns; a failed request surfaces as one of the declared
        // exceptions instead of false.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("articleId", String.valueOf(articleId)));
        params.add(new NameValuePair("reason", reason));
        params.add(new NameValuePair("description", description));
        httpPost("/api/open/v3/article/report.htm", params);
        return true;
    }

    /**
     * 举报新闻
     */
    public boolean reportArticleWithType(long articleId, String reason)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("articleId", String.valueOf(articleId)));
        params.add(new NameValuePair("reason", reason));
        // Type "2" marks this kind of report; no description is sent.
        params.add(new NameValuePair("type", "2"));
        httpPost("/api/open/v3/article/report.htm", params);
        return true;
    }

}
