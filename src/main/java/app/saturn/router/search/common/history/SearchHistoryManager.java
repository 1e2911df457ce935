package app.saturn.router.search.common.history;

import app.core.util.StringUtils;
import app.saturn.support.SaturnPrefs;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The keywords searched lately, kept as a JSON array in the community preferences under the key
 * that clearing the history empties.
 */
public class SearchHistoryManager {

    public static final String KEY = "recently_searched_keywords";

    public static synchronized void removeKeyword(String keyword) {
        String json = SaturnPrefs.getString(KEY);
        if (StringUtils.isEmpty(json)) {
            return;
        }
        List<String> keywords = JSON.parseArray(json, String.class);
        if (keywords != null && keywords.remove(keyword)) {
            SaturnPrefs.putString(KEY, JSON.toJSONString(keywords));
        }
    }
}
