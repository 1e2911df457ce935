/*
 * Fetches answer lists with three requests and turns the results into view models. loadByCursor
 * (invitations) and loadFirstPage (newest) send the PageModel's cursor and store the response
 * cursor as the next-page cursor. loadNextPage (recommended) asks for page getPage() + 1. Any
 * failure in a request is swallowed and the method returns null. toViewModels wraps each answer
 * and adds reward text to its title from the answer's extra data.
 */
package saturn.owners.answer.list;

import android.text.SpannableStringBuilder;

import app.core.util.StringUtils;
import app.debug.tools.TextFormatUtils;
import app.owners.request.InvitationListRequest;
import app.owners.request.NewestAnswersRequest;
import app.owners.request.RecommendAnswersRequest;

import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.owners.model.AnswerData;
import cn.callalin.android.saturn.owners.model.AnswerListData;
import cn.callalin.android.saturn.owners.model.response.AnswerListResponse;
import cn.callalin.android.saturn.owners.model.viewmodel.AnswerListViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class AnswerListLoader {
    /**
     * The page model last passed in by AnswerListFragment before a fetch; resetPaging clears it
     * and nothing else reads it.
     */
    public PageModel pageModel;

    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
    }

    /**
     * If the response or its data is null, the cursor update throws inside the try, and the check
     * below then returns null.
     */
    public List<JXItemViewModel> loadByCursor(PageModel model, int answerType) {
        AnswerListResponse answerListResponse = null;
        try {
            InvitationListRequest invitationListRequest = new InvitationListRequest();
            invitationListRequest.setCursor(model.getCursor());
            answerListResponse = (AnswerListResponse) invitationListRequest.build().execute();
            model.setNextPageCursor(answerListResponse.getData().cursor);
        } catch (Throwable ignored) {
        }
        if (answerListResponse != null && answerListResponse.getData() != null) {
            boolean hasMore = answerListResponse.getData().hasMore;
            // true marks every row as coming from the invitations list.
            return toViewModels(answerListResponse.getData(), true, answerType);
        }
        return null;
    }

    public List<JXItemViewModel> loadNextPage(PageModel model, int answerType) {
        AnswerListResponse answerListResponse = null;
        try {
            RecommendAnswersRequest recommendAnswersRequest = new RecommendAnswersRequest();
            // Page numbers are requested one ahead of the model, so after resetPaging sets page 0
            // the request asks for page 1.
            recommendAnswersRequest.setPage(model.getPage() + 1);
            answerListResponse = (AnswerListResponse) recommendAnswersRequest.build().execute();
        } catch (Throwable ignored) {
        }
        if (answerListResponse != null && answerListResponse.getData() != null) {
            boolean hasMore = answerListResponse.getData().hasMore;
            return toViewModels(answerListResponse.getData(), false, answerType);
        }
        return null;
    }

    /**
     * Does nothing until setPageModel has been called at least once.
     */
    public void resetPaging() {
        if (this.pageModel != null) {
            this.pageModel.setCursor(null);
            this.pageModel.setNextPageCursor(null);
            this.pageModel.setPage(0);
        }
    }

    public List<JXItemViewModel> loadFirstPage(PageModel model, int answerType) {
        AnswerListResponse answerListResponse = null;
        try {
            NewestAnswersRequest newestAnswersRequest = new NewestAnswersRequest("0");
            newestAnswersRequest.setCursor(model.getCursor());
            answerListResponse = (AnswerListResponse) newestAnswersRequest.build().execute();
            model.setNextPageCursor(answerListResponse.getData().cursor);
        } catch (Throwable ignored) {
        }
        if (answerListResponse != null && answerListResponse.getData() != null) {
            boolean hasMore = answerListResponse.getData().hasMore;
            return toViewModels(answerListResponse.getData(), false, answerType);
        }
        return null;
    }

    /**
     * Returns one ANSWER view model per item, in order. Each AnswerData is changed in place:
     * non-empty titles get a span title, and empty titles get none.
     */
    public static List<JXItemViewModel> toViewModels(AnswerListData answerListData, boolean fromInvitation, int answerType) {
        ArrayList arrayList = new ArrayList();
        for (AnswerData answerData : answerListData.itemList) {
            if (StringUtils.isNotEmpty(answerData.getTitle())) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(answerData.getTitle());
                applyExtraSpan(spannableStringBuilder, answerData);
                answerData.setSpanTitle(spannableStringBuilder);
            }
            arrayList.add(new AnswerListViewModel(JXItemViewModel.JXItemType.ANSWER, answerData, fromInvitation, answerType));
        }
        return arrayList;
    }

    /**
     * Always stores the parsed extra data on the answer, even when it is null; the reward span is
     * appended only when parsing gives an object.
     */
    public static void applyExtraSpan(SpannableStringBuilder spannableStringBuilder, AnswerData answerData) {
        TopicAskExtraJsonData extraJsonData = TopicAskExtraJsonData.from(answerData.getExtraData());
        answerData.setExtraJsonData(extraJsonData);
        if (extraJsonData != null) {
            TextFormatUtils.appendRewardSpan(spannableStringBuilder, extraJsonData.getScore(), extraJsonData.getMoney(), extraJsonData.getRewardType());
        }
    }
}
