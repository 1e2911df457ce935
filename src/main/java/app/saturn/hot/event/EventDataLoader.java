/*
 * Fetches one page of the event list and flattens it into rows for EventAdapter. loadEventModels
 * calls loadEventHeader and loadEventItems in turn. Both check that they are off the main thread
 * and throw IllegalStateException otherwise. The first page, marked by an empty cursor, may also
 * hold a header row and a LABEL row. Later pages hold only items. Request failures are logged and
 * become null, which loadEventModels treats as nothing to add.
 */
package app.saturn.hot.event;

import android.os.Looper;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.saturn.hot.event.request.EventHeaderRequest;
import app.saturn.hot.event.request.EventListRequest;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.refactor.hot.model.EventHeaderResponse;
import cn.callalin.android.saturn.core.refactor.hot.model.EventHeaderViewModel;
import cn.callalin.android.saturn.core.refactor.hot.model.EventItemViewModel;
import cn.callalin.android.saturn.core.refactor.hot.model.EventListResponse;
import cn.callalin.android.saturn.core.refactor.hot.model.EventModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class EventDataLoader {

    public static final String TAG = "b";

    public static List<EventModel> loadEventModels(PageModel pageModel) {
        List<EventModel> models = new ArrayList<>();
        // An empty cursor marks the first page, the only page that gets the header.
        if (StringUtils.isEmpty(pageModel.getCursor())) {
            EventHeaderViewModel headerModel = loadEventHeader();
            if (headerModel != null) {
                models.add(headerModel);
            }
        }
        List<EventItemViewModel> itemModels = loadEventItems(pageModel);
        if (CollectionUtils.isNotEmpty(itemModels)) {
            // The label goes in only on the first page and only when items came back. For example,
            // a first page with a header and 3 items yields 5 rows (header, label, 3 items), and a
            // later page with 3 items yields just those 3.
            if (StringUtils.isEmpty(pageModel.getCursor())) {
                models.add(new EventModel(EventModel.Type.LABEL));
            }
            models.addAll(itemModels);
        }
        return models;
    }

    public static EventHeaderViewModel loadEventHeader() {
        ensureNotOnMainThread();

        EventHeaderResponse response = null;
        JsonRequestBuilder requestBuilder = new EventHeaderRequest();
        try {
            response = (EventHeaderResponse) requestBuilder.build().execute();
            // Returns whatever getData() holds, which may be null. The caller skips a null header.
            return response.getData();
        } catch (RequestException e) {
            Logger.error(TAG, e);
        }
        return null;
    }


    public static void ensureNotOnMainThread() {
        // Compares the calling thread's looper with the main looper. A thread without a looper
        // gets null and passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("should not call on UI Thread");
        }
    }


    public static List<EventItemViewModel> loadEventItems(PageModel pageModel) {
        ensureNotOnMainThread();

        BaseTopicListRequest<EventListResponse> requestBuilder = new EventListRequest();
        EventListResponse response;
        try {
            // On the first page the cursor is empty, so the request starts from the beginning.
            response = (EventListResponse) requestBuilder.setCursor(pageModel.getCursor()).build().execute();
            if (response.getData() != null) {
                // Stores the next-page cursor as a side effect before returning, so the following
                // fetchPage call continues from here.
                pageModel.setNextPageCursor(response.getData().getCursor());
                return response.getData().getItemList();
            }
        } catch (RequestException e) {
            Logger.error(TAG, e);
        }
        // Reached when the request fails or the response has no data. In both cases the page
        // contributes no items.
        return null;
    }
}
