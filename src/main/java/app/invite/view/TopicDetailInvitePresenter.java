/*
 * Binds a topic-detail block that lists users to invite to answer, plus a button that opens the
 * full invite list for the topic. bind fills at most three slots and tags each slot view with its
 * InviteUserModel; bindInviteItem wires one slot's avatar, texts and invite button. Tapping invite
 * marks the model as invited and redraws the button before the request runs. InviteCallback then
 * sends the invitation and, on failure, clears hasInvited and calls resetInviteState, which finds
 * the slot by its tagged user id and restores the button. The model's hasInvited flag is the state
 * shared by the button, the callback and later binds.
 */
package app.invite.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.common.LoginHelper;
import app.invite.InviteToAskRequest;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.detail.model.InviteUserModel;
import cn.callalin.android.saturn.owners.detail.view.TopicDetailInviteView;
import cn.callalin.android.saturn.owners.detail.viewmodel.TopicDetailInviteViewModel;
import cn.callalin.android.saturn.owners.invite.InviteAnswerActivity;

public class TopicDetailInvitePresenter extends BasePresenter2<TopicDetailInviteView, TopicDetailInviteViewModel> {


    public TopicDetailInvitePresenter(TopicDetailInviteView view) {
        super(view);
    }

    @Override
    public void bind(TopicDetailInviteViewModel model) {
        final long topicId = model.getTopicDetailJsonData().getTopicId();
        itemView.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaturnStats.recordEvent("问答详情页-更多推荐-点击", new String[0]);
                InviteAnswerActivity.start(CallalinConfig.getCurrentActivity(), topicId);
            }
        });

        TopicDetailInviteView inviteItemsLayout = (TopicDetailInviteView) itemView.getView();
        // Slots beyond the list size are left as they were: with five users only slots 0 to 2 are
        // bound, and with two users only slots 0 and 1.
        int inviteItemCount = Math.min(model.getInviteUserModelList().size(), 3);

        for (int i = 0; i < inviteItemCount; i++) {
            InviteUserModel user = model.getInviteUserModelList().get(i);
            itemView.inviteItems[i].setTag(user);
            bindInviteItem(inviteItemsLayout, itemView.inviteItems[i], user, topicId);
        }
    }

    public final void bindInviteItem(final ViewGroup inviteItems, final ViewGroup inviteButton, final InviteUserModel user, final long topicId) {
        CallalinCircleImageView iv_avatar = (CallalinCircleImageView) inviteButton.findViewById(R.id.invite_user_avatar);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(user.userId);
            }
        });
        TextView tv_userName = (TextView) inviteButton.findViewById(R.id.tv_user_name);
        TextView tv_userIdentity = (TextView) inviteButton.findViewById(R.id.tv_user_identity);
        TextView tv_userDesc = (TextView) inviteButton.findViewById(R.id.tv_user_desc);
        final TextView btn_invite = (TextView) inviteButton.findViewById(R.id.tv_invite);

        iv_avatar.loadUrl(user.avatar, 0);
        tv_userName.setText(user.name);
        tv_userIdentity.setText(user.description);
        tv_userDesc.setText(user.subDescription);
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is already invited ignores further taps, so repeated clicks send no
                // second request.
                if (user.hasInvited) {
                    return;
                }
                // When LoginHelper.login returns true, the click ends here without inviting.
                if (LoginHelper.login("邀请回答列表")) {
                    return;
                }

                if (NetworkUtils.isNetworkAvailable()) {
                    // The state flips to invited before the request so the button changes at once;
                    // the callback undoes it when the invitation fails.
                    user.hasInvited = true;
                    applyButtonState(btn_invite, user);

                    // A local broadcast with action key_notify_data_set_changed goes out through
                    // the view's context to receivers in the same app.
                    Intent intent = new Intent("key_notify_data_set_changed");
                    LocalBroadcastManager.getInstance(itemView.getView().getContext()).sendBroadcast(intent);

                    SaturnStats.recordEvent("问答详情页-直接邀请车友-点击", new String[]{AccountManager.getInstance().getUser().getCallalinId(), user.userId, topicId + ""});
                    ApiExecutor.execute(new InviteCallback(TopicDetailInvitePresenter.this, user, topicId));
                } else {
                    ToastUtils.show("网络没有连接");
                }
            }
        });
        // Draws the initial button state from the model, so a user who is already invited shows
        // the gray label as soon as the slot is bound.
        applyButtonState(btn_invite, user);
    }

    /**
     * Invited users get a gray background with text color 0xFFBABABA, others orange with
     * 0xFFFF6B00; resetInviteState repeats the orange branch.
     */
    public final void applyButtonState(TextView btn, InviteUserModel user) {
        if (user.hasInvited) {
            btn.setBackgroundResource(R.drawable.saturn__common_btn_bg_gray);
            btn.setTextColor(0xFFBABABA);
            btn.setText("已邀请");
        } else {
            btn.setBackgroundResource(R.drawable.saturn__common_btn_bg_orange);
            btn.setTextColor(0xFFFF6B00);
            btn.setText("邀请");
        }
    }

    /**
     * A static class that reaches the presenter only through get() from the ApiCallback2 base, and
     * keeps the user and topic id for the request.
     */
    public static class InviteCallback extends ApiCallback2<TopicDetailInvitePresenter, ApiResponse> {
        public long topicId;
        public InviteUserModel user;

        public InviteCallback(TopicDetailInvitePresenter presenter, InviteUserModel user, long topicId) {
            super(presenter);
            this.user = user;
            this.topicId = topicId;
        }

        @Override
        public ApiResponse request() throws Exception {
            InviteToAskRequest request = new InviteToAskRequest();
            return request.inviteUser(user.userId, topicId);
        }

        @Override
        public void onApiSuccess(ApiResponse apiResponse) {
            // When a response reports no success, the button rolls back only for error code 10328,
            // and the server message is shown; other unsuccessful codes keep the invited state.
            if (!apiResponse.isSuccess()) {
                if (apiResponse.getErrorCode() == 10328) {
                    ToastUtils.show(apiResponse.getMessage());
                    user.hasInvited = false;
                    get().resetInviteState(user);
                }
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            // Every failure clears hasInvited and resets the button, while the toast appears only
            // for an ApiException carrying error code 10328.
            if (exception instanceof ApiException) {
                ApiResponse apiResponse = ((ApiException) exception).getApiResponse();
                if (apiResponse != null && apiResponse.getErrorCode() == 10328) {
                    ToastUtils.show(exception.getMessage());
                }
            }
            user.hasInvited = false;
            get().resetInviteState(user);
        }
    }

    /**
     * 网络请求后没有邀请成功，回滚按钮状态
     */
    public final void resetInviteState(InviteUserModel user) {
        // Checks every slot, not only the bound ones. It skips slots whose tag is missing or not
        // an InviteUserModel, and restores the orange invite style on each slot whose tagged user
        // has the same userId.
        for (int i = 0; i < itemView.inviteItems.length; i++) {
            if (itemView.inviteItems[i].getTag() == null || !(itemView.inviteItems[i].getTag() instanceof InviteUserModel)) {
                continue;
            }

            // userId is compared with equals, so a different model object for the same user still
            // matches.
            if (!((InviteUserModel) itemView.inviteItems[i].getTag()).userId.equals(user.userId)) {
                continue;
            }

            TextView btn_invite = (TextView) itemView.inviteItems[i].findViewById(R.id.tv_invite);
            if (btn_invite != null) {
                btn_invite.setBackgroundResource(R.drawable.saturn__common_btn_bg_orange);
                btn_invite.setTextColor(0xFFFF6B00);
                btn_invite.setText("邀请");
            }
        }
    }

}
