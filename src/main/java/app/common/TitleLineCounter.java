/*
 * Estimates whether an article title in the single-image list layout takes two or three lines,
 * without measuring rendered text. The available width is computed once from the screen width and
 * dimension resources, then kept in titleWidthPx. Each article's result is cached under its
 * article id and category id, so repeat calls for the same pair skip the work.
 */
package app.common;

import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.HashMap;
import java.util.Map;

public class TitleLineCounter {

    public static final String[] SINGLE_WIDTH_CHARS = {"1", "2", "3", "4", "5", "6", "7", "8", "9","0","a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z",",",".","!"};
    /**
     * Set view of SINGLE_WIDTH_CHARS, filled once in the static block and used by countLines.
     */
    public static final Map<String, Boolean> charLookup = new HashMap<>();
    /**
     * Keyed by ids rather than the title, so a changed title for a cached pair still returns the
     * old count.
     */
    public static final Map<String, Integer> titleLineCache = new HashMap<>();
    /**
     * -1 means not yet computed. It is filled on first use and then kept, even if the screen width
     * later changes.
     */
    public static int titleWidthPx = -1;

    static {
        for (String s : SINGLE_WIDTH_CHARS) {
            charLookup.put(s, true);
        }
    }

    public static int countTitleLines(ArticleListEntity articleListEntity) {
        String key = articleListEntity.getArticleId() + "_" + articleListEntity.getCategoryId();
        Integer count = titleLineCache.get(key);
        if (count != null) {
            return count;
        }
        if (titleWidthPx <= 0) {
            // 标题可用宽度：屏幕宽度减去单张图片宽度和边距
            int imageWidth = (CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels
                    - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding) * 2
                    - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__image_between) * 2
            ) / 3;
            titleWidthPx = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels
                    - imageWidth
                    - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding) * 2
                    - CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_left_right_padding);
        }
        // An empty title counts as one line. Tag-like text between angle brackets is stripped
        // before counting.
        count = StringUtils.isEmpty(articleListEntity.getTitle())
                ? 1
                : countLines(articleListEntity.getTitle().replaceAll("<[^>]+>", ""),
                CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__list_single_image_title_size),
                titleWidthPx
        );
        titleLineCache.put(key, count);
        return count;
    }

    // 半角字符按半个字宽估算标题所占行数
    public static int countLines(String str, int fontPx, int containerWidthPx) {
        if (StringUtils.isEmpty(str)) {
            return 1;
        }
        int len = str.length();
        int singleWidthCount = 0;
        for (int i = 0; i < len; i++) {
            String subStr = str.substring(i, i + 1);
            Boolean singleWidth = charLookup.get(subStr);
            if (singleWidth != null && singleWidth) {
                singleWidthCount++;
            }
        }
        // Each listed half-width character counts as half a character, with integer halving. For
        // example, 30 characters with 10 half-width at 40 px in 500 px give (30 - 5) * 1.01 * 40 /
        // 500 = 2.02, which is above 2, so 3.
        return (len - singleWidthCount / 2) * 1.01f * fontPx / containerWidthPx > 2 ? 3 : 2;
    }
}
