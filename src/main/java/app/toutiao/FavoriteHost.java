package app.toutiao;

import app.news.db.NewsDatabase;

/**
 * Where the user's favorites are kept (collected articles, the categories added by hand): the news database holds
 * them, so this hands out that database.
 */
public class FavoriteHost {
    public static NewsDatabase getInstance() {
        return NewsDatabase.getInstance();
    }
}
