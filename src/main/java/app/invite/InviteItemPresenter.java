/*
 * Binds one invite row and runs the invite request. Tapping the row opens the user's detail page.
 * Tapping the invite button runs login and network checks, marks the item invited at once,
 * broadcasts key_notify_data_set_changed so InviteAnswerFragment redraws the list, and starts
 * InviteTask through ApiExecutor. If the call fails, or returns an unsuccessful response with
 * error code 10328, InviteTask clears hasInvited and broadcasts again, so the button returns to
 * its uninvited look.
 */
package app.invite;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.common.LoginHelper;
import app.ui.mvp.BasePresenter2;
import app.saturn.api.DelegatingApi;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.viewmodel.InviteItemViewModel;

public class InviteItemPresenter extends BasePresenter2<InviteItemHolder, InviteItemViewModel> {

    public InviteAnswerFragment fragment;
    public long topicId;

    public InviteItemPresenter(InviteItemHolder holder, InviteAnswerFragment fragment, long topicId) {
        super(holder);
        this.fragment = fragment;
        this.topicId = topicId;
    }

    @Override
    public void bind(final InviteItemViewModel viewModel) {

        // The listener captures this viewModel, so a recycled row is rebound to the new item on
        // each bind.
        this.holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(viewModel.userId);
                SaturnStats.recordEvent("邀请回答页-用户头像-点击", new String[]{DimenUtils.getUserId(), viewModel.userId, "" + topicId});
            }
        });

        ((InviteItemHolder)this.holder).avatarView.loadUrl(viewModel.avatar, R.color.saturn__focused_bg);
        // 用户昵称
        if (StringUtils.isNotEmpty(viewModel.nickName)) {
            ((InviteItemHolder)this.holder).nameView.setText(Html.fromHtml(viewModel.nickName));
        } else {
            ((InviteItemHolder)this.holder).nameView.setText("");
        }
        // 身份
        ((InviteItemHolder)this.holder).identityView.setText(viewModel.identity);
        // 描述
        ((InviteItemHolder)this.holder).descView.setText(viewModel.desc);
        // 邀请按钮
        if (viewModel.hasInvited) {
            ((InviteItemHolder)this.holder).inviteButton.setBackgroundResource(R.drawable.saturn__common_btn_bg_gray);
            ((InviteItemHolder)this.holder).inviteButton.setTextColor(-4539718);
            ((InviteItemHolder)this.holder).inviteButton.setText("已邀请");
        } else {
            ((InviteItemHolder)this.holder).inviteButton.setBackgroundResource(R.drawable.saturn__common_btn_bg_orange);
            ((InviteItemHolder)this.holder).inviteButton.setTextColor(-38144);
            ((InviteItemHolder)this.holder).inviteButton.setText("邀请");
        }

        ((InviteItemHolder)this.holder).inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already-invited items ignore taps; the flag is set before the request returns,
                // so a second tap while the request is running is also ignored.
                if (viewModel.hasInvited) {
                    return;
                }

                // Stops here whenever LoginHelper.login returns true.
                if (LoginHelper.login("邀请回答列表")) {
                    return;
                }

                if (fragment != null ) {
                    // The stats event name depends on whether the list is the topic list or a
                    // search result, judged by the fragment's current keyword.
                    if (StringUtils.isEmpty(fragment.searchKeyword)) {
                        SaturnStats.recordEvent("邀请回答页-邀请列表-邀请-点击", new String[]{DimenUtils.getUserId(), viewModel.userId, "" + topicId});
                    }else {
                        SaturnStats.recordEvent("邀请回答页-搜索列表-邀请-点击", new String[]{DimenUtils.getUserId(), viewModel.userId, "" + topicId});
                    }
                }


                if (!DimenUtils.shouldIntercept("")) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.show("网络没有连接");
                    } else {
                        // The flag is set before the request is sent; the broadcast makes the
                        // fragment call notifyDataSetChanged, so the button shows the invited
                        // state immediately.
                        viewModel.hasInvited = true;
                        Intent intent = new Intent("key_notify_data_set_changed");
                        LocalBroadcastManager.getInstance((((InviteItemHolder)holder).getView().getContext())).sendBroadcast(intent);
                        // ApiExecutor runs the task, whose outcome arrives in onApiSuccess or
                        // onApiFailure.
                        ApiExecutor.execute(new InviteTask(InviteItemPresenter.this, viewModel, topicId));
                    }
                }
            }
        });

    }

    /**
     * Carries the item and the topic id to the request, and undoes the early invited state when
     * the call does not go through.
     */
    public static class InviteTask extends ApiCallback2<InviteItemPresenter, ApiResponse> {

        public InviteItemViewModel viewModel;
        public long topicId;

        public InviteTask(InviteItemPresenter delegate, InviteItemViewModel viewModel, long topicId) {
            super(delegate);
            this.viewModel = viewModel;
            this.topicId = topicId;
        }

        @Override
        public void onApiSuccess(ApiResponse response) {
            // Both conditions must hold: only a response that is unsuccessful and has error code
            // 10328 shows the server message and resets the row; any other response leaves the row
            // marked invited.
            if (!response.isSuccess() && response.getErrorCode() == 10328) {
                ToastUtils.show(response.getMessage());
                viewModel.hasInvited = false;
                Intent intent = new Intent("key_notify_data_set_changed");
                // Uses the config's context, so no row view is needed for this broadcast.
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
            }
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            // Only an ApiException whose response has code 10328 shows a toast; a failure of any
            // type still resets hasInvited below.
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                if (apiException.getApiResponse() != null && apiException.getApiResponse().getErrorCode() == 10328) {
                    ToastUtils.show(e.getMessage());
                }
            }
            viewModel.hasInvited = false;
            Intent intent = new Intent("key_notify_data_set_changed");
            // This broadcast takes its context from the presenter's row view, reached through
            // get().
            LocalBroadcastManager.getInstance(((InviteItemHolder) this.get().holder).getView().getContext()).sendBroadcast(intent);
        }

        @Override
        public ApiResponse request() throws Exception {
            InviteApiRequest inviteApiRequest = new InviteApiRequest();
            // A new request object is built for each call; userId and topicId become query
            // parameters of the GET.
            return inviteApiRequest.requestInvite(this.viewModel.userId, this.topicId);
        }
    }

    public static class InviteApiRequest extends DelegatingApi {

        public InviteApiRequest() {
        }

        /**
         * Builds the relative URL with Uri.Builder, which encodes the values; userId u1 and
         * topicId 42 give /api/open/ask/invite-user-to-ask.htm?userId=u1&topicId=42.
         */
        public ApiResponse requestInvite(String userId, long topicId) throws InternalException, ApiException, HttpException {
            String url = "/api/open/ask/invite-user-to-ask.htm";
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("userId", userId);
            builder.appendQueryParameter("topicId", String.valueOf(topicId));
            return this.httpGet(builder.build().toString());
        }
    }


}
