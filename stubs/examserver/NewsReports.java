package examserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the news server's stand-in (see NewsServer): the reports of articles (app.article.api.ArticleReportApi:
 * the reasons news.json lists, and a report of an article with a reason and a description, kept in memory with
 * who sent it) and an article's info as a pushed link opens it (app.article.api.ArticleInfoApi: its type and
 * the count of its comments).
 */
final class NewsReports {
    /** the reports, oldest first: articleId, reason, description, user, time */
    private final List<Map<String, Object>> reports = new ArrayList<>();

    /** The reasons, as the report page reads them (data.itemList, strings). */
    static Map<String, Object> reasons(Map<String, Object> data) {
        return Map.of("itemList", data.get("reportReasons"));
    }

    /** Keeps a report of the article for one of the reasons. */
    boolean report(Call call, Map<String, Object> article, List<?> reasons, String user) {
        String reason = call.param("reason");
        if (reason == null || !reasons.contains(reason)) {
            throw new Call.Refusal(400, "请选择举报理由");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("articleId", article.get("articleId"));
        report.put("reason", reason);
        report.put("description", call.param("description") == null ? "" : call.param("description"));
        report.put("user", user);
        report.put("time", System.currentTimeMillis());
        reports.add(report);
        System.out.println("news: article " + article.get("articleId") + " reported: " + reason);
        return true;
    }

    /** An article as a pushed link reads it (PullEntity): its comments are those of its topic, the article id. */
    static Map<String, Object> articleInfo(Map<String, Object> article, NewsComments comments) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("articleId", article.get("articleId"));
        info.put("articleType", article.getOrDefault("type", 1L));
        info.put("commentCount", comments.count("toutiao", String.valueOf(article.get("articleId"))));
        info.put("topicId", article.get("articleId"));
        info.put("labelType", 0);
        info.put("innerDataType", 0);
        return info;
    }
}
