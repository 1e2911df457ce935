/*
 * Loads one page of invitable users and turns the server items into row view models. An empty
 * keyword selects the topic-based request; any other keyword selects the search request. Both
 * requests disable caching and carry the page cursor. A failure is swallowed and reported as a
 * null list, while a response with no items gives an empty list.
 */
package app.invite;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import app.owners.request.InviteUsersByTopicRequest;
import app.owners.request.SearchInviteUsersRequest;
import owners.list.PageCursorHolder;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.owners.model.InviteData;
import cn.callalin.android.saturn.owners.model.response.InviteListResponse;
import cn.callalin.android.saturn.owners.model.viewmodel.InviteItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class InviteDataFetcher extends PageCursorHolder {

    public List<InviteItemViewModel> fetchInvites(PageModel pageMode, long topicId, String searchKey) {
        InviteListResponse response = null;
        // The topic branch sends only the topic id; the search branch sends keyword, page number
        // and page size and no topic id.
        if (StringUtils.isEmpty(searchKey)) {
            InviteUsersByTopicRequest request = new InviteUsersByTopicRequest(topicId);
            request.setNeedCache(false);
            try {
                response = (InviteListResponse) request.setCursor(pageMode.getCursor()).build().execute();
            } catch (RequestException e) {
                // The exception is only printed, leaving response null so the method returns null.
                e.printStackTrace();
            }
        } else {
            SearchInviteUsersRequest request = new SearchInviteUsersRequest(searchKey, pageMode.getPage(), pageMode.getPageSize());
            request.setNeedCache(false);
            try {
                response = (InviteListResponse) request.setCursor(pageMode.getCursor()).build().execute();
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }

        if (null != response && null != response.getData()) {
            return this.toViewModels(response.getData().itemList);
        } else {
            return null;
        }
    }

    /**
     * Copies five fields per item: name becomes nickName, description becomes identity and
     * subDescription becomes desc, while hasInvited is not set here. A null or empty input yields
     * a new empty list rather than null.
     */
    public final List<InviteItemViewModel> toViewModels(List<InviteData> list) {
        List<InviteItemViewModel> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        } else {
            for(int i = 0; i < list.size(); ++i) {
                InviteItemViewModel model = new InviteItemViewModel();
                model.userId = list.get(i).userId;
                model.avatar = list.get(i).avatar;
                model.identity = list.get(i).description;
                model.desc = list.get(i).subDescription;
                model.nickName = list.get(i).name;
                result.add(model);
            }

            return result;
        }
    }
}
