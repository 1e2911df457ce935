/*
 * Requests one page of topics for a board at the page model's cursor and converts the response
 * into item view models. Each item carries click-statistics parameters tagged with the board id.
 * After a usable response the data goes to the inherited updateCursor, so the next call continues
 * from there.
 */
package app.broadcast.loader;

import owners.list.PageCursorHolder;
import owners.list.TopicItemConverter;
import app.owners.request.BoardTopicsRequest;
import app.saturn.statistics.StatisticsParams;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.owners.model.JXTopicListData;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class BroadcastPageLoader extends PageCursorHolder{

    public List<JXItemViewModel> loadItems(PageModel page, String broadId) {
        JXMorePageResponse response = null;

        try {
            response = (JXMorePageResponse) new BoardTopicsRequest(broadId)
                    .setCursor(page.getCursor())
                    .build().execute();
        } catch (RequestException e) {
            // The RequestException is swallowed here, which leaves response null, so the method
            // returns null instead of throwing.
            e.printStackTrace();
        }

        if (response == null || response.getData() == null) {
            return null;
        }

        List<JXItemViewModel> list = new ArrayList<>();

        JXTopicListData data = response.getData();
        if (data != null) {
            List<JXItemViewModel> topicList = TopicItemConverter.convertTopicList(data, new StatisticsParams("内容板块聚合页-信息流-点击", broadId));
            if (topicList != null) {
                list.addAll(topicList);
            }

            // The cursor advances even when conversion yields no items, and in that case an empty
            // list is returned.
            updateCursor(data);
        }

        return list;
    }
}
