/*
 * Shows and changes whether one tag is subscribed. bind decides whether the panel gets subscribe
 * controls or edit mode, and makes the whole view open the tag detail. updateSubscribeState looks
 * the tag up in SubscribeManager by tag id and local id. It wires SubscribeClick when the tag is
 * not subscribed, and UnsubscribeClick when it is subscribed and editable. Each click shows a
 * LoadingDialog on the current activity and calls SubscribeManager. On success the callback runs
 * refreshState, which repeats updateSubscribeState so the panel switches to the new state.
 */
package app.channel.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import app.core.util.ToastUtils;
import app.manager.SaturnManager;
import app.ui.mvp.BasePresenter2;
import app.saturn.channel.subscribe.SubscribeCallback;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.navigation.SaturnRouter;
import app.saturn.support.TagEventTracker;
import app.saturn.tag.subscribe.view.TagSubscribePanelView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.SubscribeViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

public class SubscribePresenter2 extends BasePresenter2<TagSubscribePanelView, SubscribeViewModel> {

    public SubscribePresenter2(TagSubscribePanelView tagSubscribePanelView) {
        super(tagSubscribePanelView);
    }

    @Override
    public void bind(final SubscribeViewModel model) {
        // Subscribe controls appear only when subscribing is enabled and the tag is either a
        // regular tag or forced; in every other case the panel goes into edit mode instead.
        if (SaturnManager.getInstance().getConfig().enableSubscribe &&
                (SubscribeManager.isRegularTag(model.getTagDetailJsonData().getTagType()) || model.isEnableSubscribeByForce())) {
            updateSubscribeState(model);
        } else {
            view.toggleEditMode();
        }

        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDetailParams params = new TagDetailParams(model.getTagDetailJsonData().getTagId());
                // A tag id of 0 means there is no server id, so the local id is used; tag id 0
                // with local id -5 opens tag -5.
                if (params.getTagId() == 0) {
                    params.setTagId(model.getLocalId());
                }
                SaturnRouter.openTagDetailWithoutRedirect(params);
            }
        });
    }

    @NonNull
    public final View.OnClickListener createUnsubscribeListener(SubscribeViewModel model) {
        return new SubscribeClick(SubscribePresenter2.this, model);
    }

    @NonNull
    public final View.OnClickListener createSubscribeListener(SubscribeViewModel model) {
        return new UnsubscribeClick(SubscribePresenter2.this, model);
    }

    public final void updateSubscribeState(SubscribeViewModel model) {
        // Both lookups use the pair of tag id and local id. A subscribed tag that is not editable
        // gets edit mode and no unsubscribe control.
        if (SubscribeManager.getInstance().hasSubscribedTag(model.getTagDetailJsonData().getTagId(), model.getLocalId())) {
            if (SubscribeManager.getInstance().isEditableById(model.getTagDetailJsonData().getTagId(), model.getLocalId())) {
                view.setHadSubscribedUI(createSubscribeListener(model));
            } else {
                view.toggleEditMode();
            }
        } else {
            view.setNotSubscribedUI(createUnsubscribeListener(model));
        }
    }

    /**
     * Static entry point used by the nested callbacks to re-read subscription state after a
     * change.
     */
    public static void refreshState(SubscribePresenter2 presenter, SubscribeViewModel model) {
        presenter.updateSubscribeState(model);
    }

    /**
     * Keeps explicit references to the presenter and view model so that its callback can refresh
     * the right panel.
     */
    public class UnsubscribeClick implements View.OnClickListener {

        private final SubscribePresenter2 presenter;
        private final SubscribeViewModel viewModel;

        public UnsubscribeClick(SubscribePresenter2 subscribePresenter2, SubscribeViewModel model) {
            presenter = subscribePresenter2;
            viewModel = model;
        }

        @Override
        public void onClick(View v) {
            SubscribeModel subscribeModel = SubscribeManager.getInstance().findSubscribed(viewModel.getTagDetailJsonData().getTagId(), viewModel.getLocalId());
            // When no subscription is found, a success toast is shown with no request and no UI
            // refresh.
            if (subscribeModel == null) {
                ToastUtils.show("取消订阅成功");
                return;
            }
            Activity activity = CallalinConfig.getCurrentActivity();
            // Without a current activity the dialog has nowhere to show, so the click does
            // nothing.
            if (activity == null) {
                return;
            }
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.showLoading("取消中...");
            // The same dialog goes to the callback, which shows the outcome on it.
            SubscribeManager.getInstance().unsubscribe(subscribeModel, new UnsubscribeCallback(this, loadingDialog));
        }

        public class UnsubscribeCallback implements SubscribeCallback {

            private final UnsubscribeClick parent;
            private final LoadingDialog dialog;

            public UnsubscribeCallback(UnsubscribeClick parent, LoadingDialog dialog) {
                this.parent = parent;
                this.dialog = dialog;
            }

            @Override
            public void onException(Exception e) {
                // On failure the panel is not refreshed and keeps its subscribed state.
                dialog.showFailure("取消订阅失败");
            }

            @Override
            public void onSuccess(List<SubscribeModel> collectedList) {
                dialog.showSuccess("取消订阅成功");
                // Re-querying after removal switches the panel to the not-subscribed UI with a
                // fresh SubscribeClick.
                SubscribePresenter2.refreshState(parent.presenter, parent.viewModel);
            }
        }
    }

    public class SubscribeClick implements View.OnClickListener {

        private final SubscribePresenter2 presenter;
        private final SubscribeViewModel viewModel;

        public SubscribeClick(SubscribePresenter2 subscribePresenter2, SubscribeViewModel model) {
            this.presenter = subscribePresenter2;
            this.viewModel = model;
        }

        @Override
        public void onClick(View v) {
            // The new entry is built from the view model and marked as manually added and
            // removable.
            final SubscribeModel model = new SubscribeModel();
            model.id = viewModel.getTagDetailJsonData().getTagId();
            model.name = viewModel.getTagDetailJsonData().getLabelName();
            model.localId = viewModel.getLocalId();
            model.value = viewModel.getValue();
            model.manualAdd = true;
            model.allowUnSubscribe = true;

            Activity activity = CallalinConfig.getCurrentActivity();
            // The activity check comes after building the model but before event tracking, so with
            // no activity nothing is recorded or sent.
            if (activity == null) {
                return;
            }
            TagEventTracker.onEvent("频道管理－添加频道－更多频道");
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.showLoading("订阅中...");
            SubscribeManager.getInstance().addModel(model, new SubscribeResultCallback(this, loadingDialog, model));
        }

        public class SubscribeResultCallback implements SubscribeCallback {

            private final SubscribeClick parent;
            private final LoadingDialog dialog;
            private final SubscribeModel subscribeModel;

            public SubscribeResultCallback(SubscribeClick parent, LoadingDialog dialog, SubscribeModel subscribeModel) {
                this.parent = parent;
                this.dialog = dialog;
                this.subscribeModel = subscribeModel;
            }

            @Override
            public void onException(Exception e) {
                dialog.showFailure("订阅失败");
            }

            @Override
            public void onSuccess(List<SubscribeModel> collectedList) {
                dialog.showSuccess("订阅成功");
                // The panel is refreshed first so it shows the subscribed state; deleteRemote is
                // then called with the same model that was just added.
                SubscribePresenter2.refreshState(parent.presenter, parent.viewModel);
                SubscribeManager.getInstance().deleteRemote(subscribeModel);
            }
        }
    }
}
