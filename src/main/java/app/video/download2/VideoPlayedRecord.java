/*
 * Remembers in user config which kemu ids have been played and which single article was last
 * marked played for each kemu. Both records are keyed by a prefix plus the kemu id. An empty kemu
 * id always reads as not played and is never stored.
 */
package app.video.download2;

import app.core.util.StringUtils;
import app.news.db.UserConfig;

/**
 * 用户播放过处理
 */
public class VideoPlayedRecord {

    private static final String KEY_KEMU_PLAYED = "__video_kemu_played_";
    public static final String KEY_ARTICLE_PLAYED = "__video_kemu_article_played_";

    public static boolean isKemuPlayed(String kemuId) {
        if (StringUtils.isEmpty(kemuId)) {
            return false;
        }
        String key = KEY_KEMU_PLAYED + kemuId;
        return StringUtils.isNotEmpty(UserConfig.getUserGene(key));
    }

    public static void markKemuPlayed(String kemuId) {
        if (StringUtils.isEmpty(kemuId)) {
            return;
        }
        String key = KEY_KEMU_PLAYED + kemuId;
        UserConfig.putUserGene(key, kemuId);
    }


    public static boolean isArticlePlayed(String kemuId, long articleId) {
        if (StringUtils.isEmpty(kemuId)) {
            return false;
        }
        String key = KEY_ARTICLE_PLAYED + kemuId;
        // Only one article id is kept per kemu, so marking another article makes this false for
        // the previous one.
        return UserConfig.getLong(key) == articleId;
    }

    public static void markArticlePlayed(String kemuId, long articleId) {
        if (StringUtils.isEmpty(kemuId)) {
            return;
        }
        String key = KEY_ARTICLE_PLAYED + kemuId;
        UserConfig.putLong(key, articleId);
    }
}
