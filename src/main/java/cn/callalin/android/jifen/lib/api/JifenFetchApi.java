package cn.callalin.android.jifen.lib.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.jifen.lib.data.JifenHistoryPage;

/**
 * Reads the logged-in user's points history from the points task server, a page at a time.
 */
public class JifenFetchApi extends JifenTaskApi {

    /**
     * The history page with the number (from 1), or null when the server gives no data.
     */
    public JifenHistoryPage getJifenHistory(int page) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/user/score-history.htm?page=" + page).getData(JifenHistoryPage.class);
    }
}
