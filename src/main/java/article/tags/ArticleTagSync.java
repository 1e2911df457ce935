/*
 * Submits an article's id and its comma-separated tags to two DataLoader instances, one opened
 * with an article app id and one with a tag app id. syncTags is the entry point, and its two
 * submissions run independently, so either success callback can fire without the other. A
 * successful submission queries the same loader, with isOffline set to true. The query's result
 * passes through keepTags or keepArticles, which hand the list back unchanged, and logTags then
 * joins the entries into one log line.
 */
package article.tags;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import com.app.base.news.lib.article.DataLoader;
import com.app.base.news.lib.article.TagRequest;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 提交文章id和文章的标签, 成功后拉取对应的数据并打印
 */
public class ArticleTagSync {

    public final ArticleEntity article;
    /**
     * Set from article != null in the constructor. Because it is public and mutable, setting it to
     * false makes syncTags return early even when an article is present.
     */
    public boolean hasArticle;

    public ArticleTagSync(ArticleEntity article) {
        this.article = article;
        this.hasArticle = article != null;
    }

    public void syncTags() {
        // With no article, or with hasArticle cleared, nothing is submitted and no fetch follows.
        if (article == null || !hasArticle) {
            return;
        }

        //1. 提交文章id, 成功后拉取数据
        DataLoader.getInstance("YOUR_ARTICLE_APP_ID").add(Collections.singletonList(String.valueOf(article.getArticleId())),
                new DataLoader.BooleanCallback<String>() {
                    @Override
                    public void onComplete(boolean success) {
                        if (success) {
                            fetchArticleTags(true);
                        }
                    }
                });

        //2. 提交文章的标签, 成功后拉取数据
        if (StringUtils.isNotEmpty(article.getTags())) {
            String tags = article.getTags();
            if (StringUtils.isNotEmpty(tags)) {
                // String.split keeps empty entries in the middle but drops trailing ones. For
                // example, "a,,b" gives ["a","","b"] and "a,b," gives ["a","b"]. A string of only
                // commas such as ",," gives an empty array, which the length check below skips.
                String[] array = tags.split(",");
                if (array.length > 0) {
                    DataLoader.getInstance("YOUR_TAG_APP_ID").add(Arrays.asList(array),
                            new DataLoader.BooleanCallback<String>() {
                                @Override
                                public void onComplete(boolean success) {
                                    if (success) {
                                        fetchTagArticles(true);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Sends a fresh TagRequest to the article-id loader and routes the returned list through
     * keepTags into logTags. isOffline is handed to DataLoader.query as is.
     */
    public final void fetchArticleTags(boolean isOffline) {
        final DataLoader articleTagLoader = DataLoader.getInstance("YOUR_ARTICLE_APP_ID");
        articleTagLoader.query(new TagRequest(), new DataLoader.ListCallback<String>() {
            @Override
            public void onResult(List<String> list) {
                logTags(keepTags(list));
            }
        }, isOffline);
    }

    public final void fetchTagArticles(boolean isOffline) {
        final DataLoader articleTagLoader = DataLoader.getInstance("YOUR_TAG_APP_ID");
        articleTagLoader.query(new TagRequest(), new DataLoader.ListCallback<String>() {
            @Override
            public void onResult(List<String> list) {
                logTags(keepArticles(list));
            }
        }, isOffline);
    }

    /**
     * Returns the same list reference it was given, with no filtering.
     */
    public static List<String> keepArticles(List<String> list) {
        return list;
    }

    public static List<String> keepTags(List<String> list) {
        return list;
    }

    /**
     * Each entry is followed by " : ", so ["a","b"] is logged under "ARRAY" as "a : b : ". A list
     * that CollectionUtils.isEmpty reports as empty logs nothing.
     */
    public final void logTags(List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : list) {
            sb.append(tag).append(" : ");
        }
        Logger.log("ARRAY", sb.toString());
    }
}
