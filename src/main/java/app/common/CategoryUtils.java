package app.common;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * Number parsing for ids and counts read from links, extras and stored strings, and the preparation of
 * list entities before a category list shows them.
 */
public final class CategoryUtils {

    private CategoryUtils() {
    }

    /**
     * The trimmed text as a long, or 0 when it is empty or no number.
     */
    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The trimmed text as an int, or 0 when it is empty or no number.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    /**
     * One entry of a stored comma-separated id list.
     */
    public static long parseCategoryId(String text) {
        return parseLong(text);
    }

    /**
     * The wordId query parameter of a search navigation link, or 0 when it has none.
     */
    public static long parseWordId(String navigation) {
        if (navigation == null) {
            return 0L;
        }
        return parseLong(Uri.parse(navigation).getQueryParameter("wordId"));
    }

    /**
     * Readies an entity for its category list: the images of its thumbnail json, when not read yet.
     */
    public static void applyCategory(ArticleListEntity entity) {
        if (entity == null || entity.images != null || entity.getThumbnails() == null
                || entity.getThumbnails().length() == 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray(entity.getThumbnails());
            String[] images = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                images[i] = array.getString(i);
            }
            entity.images = images;
        } catch (JSONException e) {
            entity.images = null;
        }
    }

    public static void processCategories(List<ArticleListEntity> list) {
        if (list == null) {
            return;
        }
        for (ArticleListEntity entity : list) {
            applyCategory(entity);
        }
    }
}
