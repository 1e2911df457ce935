/*
 * Fetches one page of ranking feed topics with ContentTopRequest, using the type, the cities value
 * and the cursor from the PageModel. It converts the topics into row view models that carry
 * statistics parameters for this tab, and updates the inherited cursor from the response data.
 */
package owners.ranking.data;

import app.owners.request.ContentTopRequest;
import owners.list.PageCursorHolder;
import owners.list.TopicItemConverter;
import app.saturn.statistics.StatisticsParams;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.owners.model.JXTopicListData;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class RankingMoreLoader extends PageCursorHolder {

    public List<JXItemViewModel> loadMore(PageModel model, int type, String cities, String tabName) {
        JXMorePageResponse response = null;
        try {
            response = (JXMorePageResponse) new ContentTopRequest(type, cities)
                    .setCursor(model.getCursor())
                    .build()
                    .execute();
        } catch (RequestException e) {
            // The request error is printed and then swallowed. The response stays null, so the
            // method returns null.
            e.printStackTrace();
        }
        if (response != null && response.getData() != null) {
            List<JXItemViewModel> modelList = new ArrayList<>();
            JXTopicListData data = response.getData();
            if (data != null) {
                List<JXItemViewModel> items = TopicItemConverter.convertTopicList(data, new StatisticsParams("排行页-信息流-点击", tabName));
                if (items != null) {
                    modelList.addAll(items);
                }
                // Keeps the cursor that PageCursorHolder holds in step with the page just read.
                updateCursor(data);
            }
            // A response that has data always gives a list, which is empty when the converter
            // returns null.
            return modelList;
        }
        return null;
    }
}
