/*
 * Receives WeChat's responses to the requests WXAssistActivity sends and reports each outcome to
 * the waiting share listener. initSelf loads the app id from config, creates the SDK client and
 * passes the launching intent, and any later one from onNewIntent, to api.handleIntent, which
 * calls back into onResp. onResp recovers the listener from resp.transaction and checks user
 * cancel first, then routes by response type. Share and launch results are reported directly.
 * Login trades the auth code for user info on a background thread. Subscribe consent sends the
 * cached WXSubscribeMessage through WechatApiUtil with an access token.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.util.ScreenUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.share.auth.WechatApiUtil;
import app.share.auth.WechatAuthFetcher;
import app.share.callback.ShareTask;
import app.share.callback.SimpleShareListener;
import app.share.model.UserInfo2;
import app.share.task.PendingShareRegistry;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryBaseActivity extends BaseAssistActivity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void initSelf(@Nullable Bundle savedInstanceState) {
        // String.valueOf turns a missing config entry into the text "null" instead of null.
        appId = String.valueOf(ScreenUtils.getConfig().get("wechat_share_appKey"));
        api = WXAPIFactory.createWXAPI(this, appId);
        handleIntent(getIntent());
    }

    /**
     * Requests that start from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A null response has no transaction to look up, so the activity just closes with no
        // callback.
        if (resp == null) {
            finish();
            return;
        }
        // Set before any branch so the notify calls below can use it. It stays null when the
        // transaction is not a number.
        listener = findShareRecord(resp.transaction);

        // User cancel is checked before the type, so a cancelled share, login, subscribe or launch
        // all report as a cancel.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            notifyCancel();
        } else if (resp instanceof SendMessageToWX.Resp) {
            onSendMessageResp((SendMessageToWX.Resp) resp);
        } else if (resp instanceof SendAuth.Resp) {
            onAuthResp((SendAuth.Resp) resp);
        } else if (resp instanceof SubscribeMessage.Resp) {
            onSubscribeResp((SubscribeMessage.Resp) resp);
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            onLaunchMiniProgramResp((WXLaunchMiniProgram.Resp) resp);
        } else {
            notifyFailure(-2,
                    new Exception("unknown resp"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initSelf created the client.
        if (api != null) {
            api.detach();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents delivered to the running activity go through the same handleIntent path as
        // the first one.
        handleIntent(intent);
    }

    public final ShareTask findShareRecord(String transaction) {
        try {
            // Parsing also sets the inherited listenerId as a side effect. A null or non-numeric
            // transaction such as "abc" throws, is logged and yields no record.
            listenerId = Long.parseLong(transaction);
            return PendingShareRegistry.getInstance().find(listenerId);
        } catch (Exception e) {
            Logger.error("exception", e);
            return null;
        }
    }

    public final void handleIntent(Intent intent) {
        // Intents the SDK does not recognise end the activity at once.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    public final void onSendMessageResp(SendMessageToWX.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            notifySuccess();
        } else {
            notifyFailure(resp.errCode, new Exception(resp.errStr));
        }
    }

    public final void onLaunchMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {    // 正常返回
            // Only a SimpleShareListener receives the mini program's extMsg; see notifyListener.
            notifyListener(resp.extMsg);
        } else {
            notifyFailure(resp.errCode, new Exception(resp.errStr));
        }
    }

    public final void onAuthResp(final SendAuth.Resp authResp) {
        if (authResp.errCode != BaseResp.ErrCode.ERR_OK) {
            notifyFailure(authResp.errCode, new Exception(authResp.errStr));
            return;
        }
        // The dialog stays up while the code is exchanged for user info, and it is dismissed on
        // both the success and failure paths.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("登录中，请稍候...");
        dialog.show();
        // The exchange runs off the main thread, and deliverUserInfo hands the result, or null on
        // any exception, to notifyUserInfo.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfo2 userInfo2 = new WechatAuthFetcher().fetchUserInfo(authResp.code);
                    dialog.dismiss();
                    deliverUserInfo(WXEntryBaseActivity.this, userInfo2);
                } catch (Exception e) {
                    Logger.error("exception", e);
                    dialog.dismiss();
                    deliverUserInfo(WXEntryBaseActivity.this, null);
                }
            }
        });
    }

    public final void onSubscribeResp(final SubscribeMessage.Resp subscribeResp) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(subscribeResp.action)) {
                    // 点击了取消按钮
                    notifyFailure(-2, new Exception("授权取消"));
                    return;
                }
                // reserved carries the listener id written by
                // WXAssistActivity.sendSubscribeMessage; without it the cached message cannot be
                // found.
                if (StringUtils.isEmpty(subscribeResp.reserved)) {
                    notifyFailure(-2, new Exception("消息发送失败"));
                    return;
                }
                WXSubscribeMessage subscribeMessage =
                        WXAssistActivity.takeSubscribeMessage(parseIdFrom(WXEntryBaseActivity.this, subscribeResp.reserved));
                if (subscribeMessage == null) {
                    notifyFailure(-2,
                            new IllegalStateException("消息发送失败"));
                    return;
                }
                // The listener is looked up again from the id stored on the message, replacing the
                // one found from the transaction in onResp.
                listener = findShareRecordFor(WXEntryBaseActivity.this,
                        String.valueOf(subscribeMessage.getListenerId()));
                String secret = String.valueOf(ScreenUtils.getConfig().get("wechat_share_appSecret"));
                // An empty token or a failed send both end in the failure below.
                String accessToken = WechatApiUtil.getAccessToken(appId, secret);
                if (StringUtils.isNotEmpty(accessToken)
                        && WechatApiUtil.sendSubscribeMessage(accessToken, subscribeResp.openId,
                                subscribeResp.templateID, subscribeResp.scene, subscribeMessage)) {
                    notifySuccess();
                    return;
                }
                notifyFailure(-2,
                        new IllegalStateException("消息发送失败"));
            }
        });
    }

    public final void notifyListener(String extMsg) {
        // Other listener types get no callback here, but the activity still finishes.
        if (listener != null && listener.getListener() instanceof SimpleShareListener) {
            ((SimpleShareListener) listener.getListener()).onSuccessWithMessage(listener.getChannel(), extMsg);
        }
        finish();
    }

    public final long parseId(String idStr) {
        try {
            return Long.parseLong(idStr);
        } catch (NumberFormatException e) {
            Logger.error("exception", e);
            // -1 marks an unparsable id such as "12x", and callers pass it on as a lookup key
            // rather than rejecting it.
            return -1;
        }
    }

    public final void notifyUserInfo(final UserInfo2 userInfo2) {
        // Moves back to the UI thread before reporting, since onAuthResp calls this from its
        // background task.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userInfo2 == null) {
                    notifyFailure(-2,
                            new NullPointerException("fail to get user info"));
                } else {
                    notifyLoginResult(userInfo2);
                }
            }
        });
    }

    /**
     * These static forwarders let the anonymous Runnables call the outer instance's methods.
     */
    public static long parseIdFrom(WXEntryBaseActivity activity, String idStr) {
        return activity.parseId(idStr);
    }

    public static ShareTask findShareRecordFor(WXEntryBaseActivity activity, String listenerIdStr) {
        return activity.findShareRecord(listenerIdStr);
    }

    public static void deliverUserInfo(WXEntryBaseActivity activity, UserInfo2 userInfo2) {
        activity.notifyUserInfo(userInfo2);
    }
}
