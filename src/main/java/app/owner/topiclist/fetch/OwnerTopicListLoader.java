/*
 * Loads one page of subject topics for a mode, starting from the page model's cursor. The page is
 * converted to featured item view models tagged with a click statistics label, and the cursor held
 * by the base class is advanced.
 */
package app.owner.topiclist.fetch;

import app.client.android.saturn.owners.featured.list.JXItemConverter;
import owners.list.PageCursorHolder;
import app.owners.request.SubjectTopicsRequest;
import app.saturn.statistics.StatisticsParams;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.owners.model.JXTopicListData;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class OwnerTopicListLoader extends PageCursorHolder {
    public List<JXItemViewModel> loadItems(PageModel pageModel, String mode) {
        JXMorePageResponse morePageResponse = null;
        try {
            morePageResponse = (JXMorePageResponse) new SubjectTopicsRequest(mode).setCursor(pageModel.getCursor()).build().execute();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (morePageResponse == null || morePageResponse.getData() == null) {
            // Null means failure or no data, while an empty list means data arrived but no items
            // were converted.
            return null;
        }
        List<JXItemViewModel> result = new ArrayList<>();
        JXTopicListData listData = morePageResponse.getData();
        if (listData != null) {
            List<JXItemViewModel> itemViewModels = JXItemConverter.convertTopicList(listData, new StatisticsParams("主题聚合页-信息流-点击"));
            if (itemViewModels != null) {
                result.addAll(itemViewModels);
            }
            // The cursor advances only when data arrived, so a failed page can be requested again
            // from the same cursor.
            updateCursor(listData);
        }
        return result;
    }
}
