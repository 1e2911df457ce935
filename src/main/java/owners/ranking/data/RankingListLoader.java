/*
 * Loads one page of a ranking tab and turns it into list rows. loadItems fetches the page with
 * RankingApi and passes it to parseResponse. On the first page, marked by a null cursor,
 * parseResponse also adds a tips row and stores the current user's ranking in myRanking, which
 * getMyRanking exposes. Every non-empty page produces a top block built from its users, followed
 * by the users from the fourth one onward.
 */
package owners.ranking.data;

import app.core.util.CollectionUtils;
import app.net.model.FetchResponse;
import owners.list.PageCursorHolder;
import owners.ranking.api.RankingApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingTipsViewModel;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingTopViewModel;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class RankingListLoader extends PageCursorHolder {

    /**
     * Rewritten only when a first page is parsed, and it may become null when the response has no
     * "data.my" entry.
     */
    private UserRankingViewModel myRanking;

    public List<JXItemViewModel> loadItems(PageModel pageModel, RankingTabData tabData, int unit) throws InternalException, ApiException, HttpException {
        RankingApi rankingApi = new RankingApi();
        ApiResponse response = rankingApi.fetchContent(pageModel, tabData.getType(), unit);
        return parseResponse(pageModel, tabData, response);
    }

    public UserRankingViewModel getMyRanking() {
        return myRanking;
    }

    public final List<JXItemViewModel> parseResponse(PageModel pageModel, RankingTabData tabData, ApiResponse response) throws InternalException {
        if (response == null) {
            // A null response gives null, which is different from an empty page.
            return null;
        }
        //解析用户数据
        FetchResponse<UserRankingViewModel> fetchResponse = response.parseFetchMoreResponse(UserRankingViewModel.class);
        List<UserRankingViewModel> modelList = fetchResponse.getList();
        List<JXItemViewModel> itemViewModelList = new ArrayList<>();

        if (pageModel.getCursor() == null) {//第一页
            //解析Tips
            UserRankingTipsViewModel tipsViewModel = response.getData("data.tip", UserRankingTipsViewModel.class);
            if (tipsViewModel != null) {
                tipsViewModel.tabName = tabData.getLabel();
                itemViewModelList.add(tipsViewModel);
            }
            //解析我的排名
            UserRankingViewModel myRankingViewModel = response.getData("data.my", UserRankingViewModel.class);
            // Assigned even when null, so a value kept from an earlier first page is cleared.
            myRanking = myRankingViewModel;
            if (myRankingViewModel != null) {
                myRankingViewModel.tabName = tabData.getLabel();
            }
        }

        //解析Top3数据
        if (CollectionUtils.isNotEmpty(modelList)) {
            // The cursor moves forward only when the page has users; an empty page leaves it
            // unchanged.
            pageModel.setNextPageCursor(fetchResponse.getCursor());
            for (UserRankingViewModel viewModel : modelList) {
                viewModel.rankType = tabData.getType();
                viewModel.tabName = tabData.getLabel();
            }
            UserRankingTopViewModel topViewModel = new UserRankingTopViewModel();
            // The whole page is passed in. Only the users after the first three are added again
            // below.
            topViewModel.transferTopData(modelList);

            itemViewModelList.add(topViewModel);
            // Example: 10 users give the top block plus users 4 to 10, which is 8 rows. Three or
            // fewer users give the top block alone.
            if (modelList.size() > 3) {
                itemViewModelList.addAll(modelList.subList(3, modelList.size()));
            }
        } else {
            // A page with no users also drops any tips row that was added above, so an empty first
            // page returns an empty list.
            itemViewModelList.clear();
        }
        return itemViewModelList;
    }
}
