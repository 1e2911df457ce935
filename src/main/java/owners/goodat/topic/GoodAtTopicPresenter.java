/*
 * Runs the expertise tag page's network work: it loads the user's question and car tags and
 * submits single tag adds and deletes. Each request runs through ApiExecutor with a callback that
 * reaches back to this presenter through get(). Results become GoodItemViewModel objects and go to
 * the view only while the view is non-null and not destroyed. The add and delete methods check the
 * network first; when offline they only show a toast, so no callback and no onTagChanged follows.
 */
package owners.goodat.topic;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.debug.tools.JifenTaskManager;
import app.owners.model.AdeptTagList;
import app.owners.request.AdeptTagService;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.GoodItemData;
import cn.callalin.android.saturn.owners.model.viewmodel.GoodItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class GoodAtTopicPresenter {
    /**
     * The view is held directly. Every forward checks isDestroyed, so API results that arrive
     * after the page is destroyed are dropped.
     */
    public GoodAtTopicView view;

    public GoodAtTopicPresenter(GoodAtTopicView view) {
        this.view = view;
    }

    /**
     * The callback's onApiStarted calls onLoadStarted, which hides the content and shows loading,
     * before the request runs.
     */
    public void loadTopicList() {
        ApiExecutor.execute(new TopicListCallback(this));
    }

    public void onLoadStarted() {
        if (view != null && !view.isDestroyed()) {
            view.hideContent();
        }
    }

    public void deleteTopicTag(String tagId) {
        if (NetworkUtils.isNetworkConnected()) {
            // The arguments are presenter, id, isTopic and isAdd. Deletes never set isComplete, so
            // they do not trigger a reload.
            ApiExecutor.execute(new TagSubmitCallback(this, tagId, true, false));
        } else {
            ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
        }
    }

    public void onListLoaded(AdeptTagList data) {
        if (view != null && !view.isDestroyed()) {
            view.showTags(toViewModels(data.questionTags), toViewModels(data.carTags));
        }
    }

    public void deleteCarTag(String tagId) {
        if (NetworkUtils.isNetworkConnected()) {
            ApiExecutor.execute(new TagSubmitCallback(this, tagId, false, false));
        } else {
            ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
        }
    }

    public void onLoadFailed(Exception e) {
        if (view != null && !view.isDestroyed()) {
            view.onApiFailure(e);
        }
    }

    public void onTagChanged(GoodItemViewModel model, boolean isTopic, boolean isAdd, boolean isSuccess, boolean isComplete) {
        if (view != null && !view.isDestroyed()) {
            view.onTagChanged(model, isTopic, isAdd, isSuccess, isComplete);
        }
    }

    public void addTopicTag(String tagId) {
        if (NetworkUtils.isNetworkConnected()) {
            ApiExecutor.execute(new TagSubmitCallback(this, tagId, true, true));
        } else {
            ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
        }
    }

    public void addCarTag(String tagId, boolean isComplete) {
        if (NetworkUtils.isNetworkConnected()) {
            // Only car adds can carry isComplete, which the view treats as the signal to reload
            // the list.
            TagSubmitCallback callback = new TagSubmitCallback(this, tagId, false, true);
            callback.isComplete = isComplete;
            ApiExecutor.execute(callback);
        } else {
            ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
        }
    }

    /**
     * Null or empty input yields an empty list. Every model is marked isServerData so its row gets
     * a delete handler, and numeric ids become strings through concatenation.
     */
    public static List<GoodItemViewModel> toViewModels(List<GoodItemData> datas) {
        List<GoodItemViewModel> viewModels = new ArrayList();
        if (!CollectionUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                GoodItemViewModel model = new GoodItemViewModel();
                model.isServerData = true;
                model.tagIconUrl = datas.get(i).logo;
                model.tagName = datas.get(i).labelName;
                model.tagId = datas.get(i).tagId + "";
                viewModels.add(model);
            }
        }
        return viewModels;
    }

    public static final class TopicListCallback extends ApiCallback2<GoodAtTopicPresenter, AdeptTagList> {
        public TopicListCallback(GoodAtTopicPresenter goodAtTopicPresenter) {
            super(goodAtTopicPresenter);
        }

        @Override
        public void onApiSuccess(AdeptTagList data) {
            get().onListLoaded(data);
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            // For an ApiException with code 403 the server's message is shown as a toast. The view
            // then shows its error state.
            if (e instanceof ApiException) {
                if (((ApiException) e).getErrorCode() == 403) {
                    ToastUtils.showToast(e.getMessage());
                }
            }
            get().onLoadFailed(e);
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            get().onLoadStarted();
        }

        @Override
        public AdeptTagList request() throws Exception {
            return new AdeptTagService().fetchAdeptTagList();
        }
    }

    public static final class TagSubmitCallback extends ApiCallback2<GoodAtTopicPresenter, GoodItemData> {
        /**
         * Stays false unless set after construction, as addCarTag does.
         */
        public boolean isComplete;
        public boolean isAdd;
        public String tagId;
        public boolean isTopic;

        public TagSubmitCallback(GoodAtTopicPresenter goodAtTopicPresenter, String tagId, boolean isTopic, boolean isAdd) {
            super(goodAtTopicPresenter);
            this.tagId = tagId;
            this.isTopic = isTopic;
            this.isAdd = isAdd;
        }

        @Override
        public GoodItemData request() throws Exception {
            return new AdeptTagService().manageAdeptTag(this.tagId, this.isTopic, this.isAdd);
        }

        @Override
        public void onApiSuccess(GoodItemData data) {
            // Builds the row model from the server reply. For car adds the id is taken from the
            // reply's tagName field; for topic adds and all deletes it comes from tagId.
            GoodItemViewModel model = new GoodItemViewModel();
            model.isServerData = true;
            model.tagName = data.labelName;
            model.tagIconUrl = data.logo;
            if (this.isAdd) {
                if(!isTopic)
                    model.tagId = data.tagName;
                else
                    model.tagId = data.tagId + "";
                // Each successful add also calls JifenTaskManager's submitTxschtEvent.
                JifenTaskManager.getInstance().submitTxschtEvent();
            } else {
                model.tagId = data.tagId + "";
            }
            get().onTagChanged(model, this.isTopic, this.isAdd, true, this.isComplete);
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            // Code 10350 shows the server's message. Other failures show a generic toast for a
            // failed add or delete.
            if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 10350) {
                ToastUtils.showToast(e.getMessage());
            } else if (this.isAdd) {
                ToastUtils.showToast("添加擅长话题失败");
            } else {
                ToastUtils.showToast("删除擅长话题失败");
            }
            // The failure still goes to the view, with isSuccess false. The view leaves its lists
            // alone but, if isComplete is set, still reloads.
            GoodItemViewModel model = new GoodItemViewModel();
            model.isServerData = false;
            model.tagId = tagId + "";
            get().onTagChanged(model, this.isTopic, this.isAdd, false, this.isComplete);
        }
    }
}
