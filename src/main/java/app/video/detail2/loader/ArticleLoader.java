package app.video.detail2.loader;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which article details have their content loading paused: a detail page pauses its
 * article while hidden and resumes it when shown again; releasing an article, or resetting when
 * the news home closes, forgets it.
 */
public class ArticleLoader {
    private static final Set<Long> pausedArticles = new HashSet<>();

    private ArticleLoader() {
    }

    public static synchronized void pause(long articleId) {
        pausedArticles.add(articleId);
    }

    public static synchronized void resume(long articleId) {
        pausedArticles.remove(articleId);
    }

    public static synchronized void release(long articleId) {
        pausedArticles.remove(articleId);
    }

    public static synchronized void reset() {
        pausedArticles.clear();
    }
}
