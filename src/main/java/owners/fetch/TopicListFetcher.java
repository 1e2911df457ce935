/*
 * Calls the topic endpoints for the newest topics list and for a check on whether new topics
 * exist. Both methods catch every exception, log its message and return a neutral value, null or
 * false. Callers must therefore read those values as either failure or nothing new.
 */
package owners.fetch;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.SaturnApiClient;
import app.saturn.support.SaturnPrefs;
import app.debug.tools.SaturnLog;
import app.topic.flow.TagLabelHelper;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TopicListFetcher extends SaturnApiClient {
    @Nullable
    public final List<TopicItemViewModel> fetchNewestTopics(@NotNull PageModel pageModel) {
        // The page model's current cursor goes into the holder that is passed to the paging
        // request.
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(pageModel.getCursor());
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("/api/open/topic/newest.htm");
            FetchResponse fetchResponse = httpGetFetchMoreResponse(sb, valueHolder, TopicListJsonData.class);
            // The next cursor is stored only after a successful response; on failure the page
            // model keeps its old cursor.
            pageModel.setNextPageCursor(fetchResponse.getCursor());
            return TagLabelHelper.buildTopicItems(fetchResponse.getList(), PageLocation.newestList, 0, false, 0);
        } catch (Exception e) {
            SaturnLog.logInfo(e.getMessage());
            return null;
        }
    }

    public final boolean hasNewTopics() {
        // The stored last access time is appended as the accessTime query value.
        long longForKey = SaturnPrefs.getLongForKey("key_owner_home_tab_latest_access_time");
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("/api/open/topic/has-new-topics.htm");
            sb.append("?accessTime=");
            sb.append(longForKey);
            ApiResponse httpGet = httpGet(sb.toString());
            return httpGet.getData().getBooleanValue("hasNewTopics");
        } catch (Exception e) {
            SaturnLog.logInfo(e.getMessage());
            return false;
        }
    }
}
