/*
 * Runs QQ or WeChat login from start to finish. A share channel authorizes the user, the returned
 * profile becomes a ThirdLoginRequest, and a background task asks ThirdPartyApi whether that
 * account is bound; bindAccount then binds it with the token that comes back. If the check fails
 * with error code 20029, the request goes either to a ThirdLoginRequestListener or to a dialog
 * whose rebind choice calls bindAccount again with forceBindNewAcc set. The manager keeps no
 * state: each step passes the activity, request and listener to the next, and a null listener is
 * skipped.
 */
package app.account.thirdlogin

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import app.account.AccountHelper
import account.login.callback.LoginListener
import app.account.login.callback.ThirdLoginRequestListener
import account.verify.ThirdPartyApi
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.share.callback.AuthListener
import app.share.channel.QQChannel
import app.share.channel.ShareChannel2
import app.share.channel.WeChatChannel
import app.share.model.UserInfo2
import cn.callalin.android.account.ThirdLoginPlatform
import cn.callalin.android.account.api.data.ThirdLoginRequest
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.config.CallalinConfig

/**
 * 第三方登录管理器。
 *
 * 用于管理第三方登录业务逻辑，完成账号第三方登录与绑定。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object ThirdLoginManager {

    /**
     * QQ登录
     */
    fun loginQq(activity: Activity?, listener: LoginListener?) {
        loginWithPlatform(activity, ThirdLoginPlatform.QQ, listener)
    }

    /**
     * 微信登录
     */
    fun loginWeChat(activity: Activity?, listener: LoginListener?) {
        loginWithPlatform(activity, ThirdLoginPlatform.WECHAT, listener)
    }

    /**
     * 根据第三方平台类型进行登录
     *
     * @param activity Activity
     * @param platform 第三方平台参数
     * @param listener LoginListener
     */
    fun loginWithPlatform(activity: Activity?, platform: ThirdLoginPlatform, listener: LoginListener?) {
        // Every platform other than QQ is routed to WeChatChannel.
        val channel = if (platform === ThirdLoginPlatform.QQ) QQChannel() else WeChatChannel()
        // Logging out first means authorization always starts from a logged-out channel.
        channel.logout()
        channel.authorize(ThirdLoginListener(activity, platform, listener))
    }

    /**
     * 异步检查并绑定账号
     *
     * @param activity Activity
     * @param request  ThirdLoginRequest
     * @param listener LoginListener
     */
    fun checkAndBindAccount(activity: Activity?, request: ThirdLoginRequest, listener: LoginListener?) {
        // The check makes a network call, so it runs on the CallalinConfig executor. Results come
        // back only through the listener.
        CallalinConfig.execute(ThirdLoginRequestTask(request, listener, activity))
    }

    /**
     * 重新绑定账号
     *
     * @param activity    Activity
     * @param thirdParty 第三方登录返回的 token
     * @param request      ThirdLoginRequest
     * @param listener     LoginListener
     */
    fun rebindAccount(activity: Activity?, thirdParty: String, request: ThirdLoginRequest, listener: LoginListener?) {
        // The dialog has to be built on the UI thread, but this method is reached from
        // ThirdLoginRequestTask on the executor, so the prompt is posted rather than shown here.
        ToastUtils.runOnUiThread(RebindPromptTask(activity, listener, request, thirdParty))
    }

    /**
     * 绑定账户
     *
     * @param request          ThirdLoginRequest
     * @param listener         LoginListener
     * @param forceBindNewAcc 绑定新账户
     */
    @WorkerThread
    fun bindAccount(
        thirdParty: String,
        request: ThirdLoginRequest,
        listener: LoginListener?,
        forceBindNewAcc: Boolean = false
    ) {
        val thirdPartyApi = ThirdPartyApi()
        try {
            // forceBindNewAcc is false on the first attempt from ThirdLoginRequestTask and true
            // only after the user picks rebind in the dialog.
            val weChatInfo = thirdPartyApi.bindThirdParty(thirdParty, forceBindNewAcc)
            // A null result counts as a failed bind, and any exception is passed to the listener
            // unchanged; all three outcomes are posted to the UI thread.
            if (weChatInfo != null) {
                AccountHelper.bindWeChatInfo(weChatInfo)
                // The event name uses 微信 when the request's third party equals WECHAT's value and
                // qq for any other value.
                AppIdProvider.onEvent(
                    "绑定第三方账号-绑定" + (if (ThirdLoginPlatform.WECHAT.thirdPartyValue == request.getThirdParty()) "微信" else "qq") + "成功"
                )
                ToastUtils.runOnUiThread(BindSuccessTask(listener))
            } else {
                ToastUtils.runOnUiThread(BindFailTask(listener))
            }
        } catch (throwable: Exception) {
            ToastUtils.runOnUiThread(BindErrorTask(listener, throwable))
        }
    }

    /**
     * 构造第三方登录请求对象 [ThirdLoginRequest]
     *
     * @param info    [UserInfo2] 第三方用户信息对象
     * @param thirdParty 绑定的第三方平台
     */
    fun buildThirdLoginRequest(info: UserInfo2?, thirdParty: String): ThirdLoginRequest {
        // A null info still gives a request with the third party set; every profile field is then
        // null.
        val request = ThirdLoginRequest()
        request.setThirdParty(thirdParty)
        request.setOpenId(info?.openId)
        request.setUnionId(info?.unionId)
        request.setAvatar(info?.avatarUrl)
        request.setGender(info?.gender?.name)
        request.setNickname(info?.nickname)
        return request
    }

    /**
     * 显示重新绑定弹窗
     *
     * @param activity                context
     * @param request                 ThirdLoginRequest
     * @param clickListener           DialogInterface.OnClickListener 重新绑定返回接口
     * @param onCancelClickListener DialogInterface.OnClickListener 取消绑定接口
     */
    fun showRebindDialog(
        activity: Activity?,
        request: ThirdLoginRequest,
        clickListener: DialogInterface.OnClickListener,
        onCancelClickListener: DialogInterface.OnClickListener
    ) {
        // Any third-party value other than WeChat's is shown as QQ.
        val thirdPartyName = if (ThirdLoginPlatform.WECHAT.thirdPartyValue == request.getThirdParty()) "微信" else "QQ"
        // The dialog cannot be cancelled, so only a button closes it; the positive button carries
        // the decline listener and the negative button carries the rebind listener.
        AlertDialog.Builder(activity) //android.app.AlertDialog.Builder
            .setTitle("绑定失败")
            .setMessage("你的" + thirdPartyName + "账号已被其他示例账号绑定，是否换绑至当前登录账号")
            .setCancelable(false)
            .setPositiveButton("暂不换绑", onCancelClickListener)
            .setNegativeButton("换绑", clickListener)
            .create()
            .show()
    }

    /**
     * @see LoginListener.onSuccess
     */
    internal class BindSuccessTask(private val listener: LoginListener?) : Runnable {
        override fun run() {
            listener?.onSuccess()
        }
    }

    /**
     * @see LoginListener.onError
     */
    internal class BindFailTask(private val listener: LoginListener?) : Runnable {
        /**
         * A null bind result has no exception to pass on, so a generic failure Throwable is built
         * instead.
         */
        override fun run() {
            listener?.onError(Throwable("绑定失败"))
        }
    }

    /**
     * @see LoginListener.onError
     */
    internal class BindErrorTask(private val listener: LoginListener?, private val e: Exception) : Runnable {
        override fun run() {
            listener?.onError(e)
        }
    }

    /**
     * 第三方授权回调
     */
    internal class ThirdLoginListener(
        private val activity: Activity?,
        private val platform: ThirdLoginPlatform,
        private val listener: LoginListener?
    ) : AuthListener() {
        /**
         * Tags the authorized profile with the platform's value and starts the background check; a
         * null userInfo is passed through and gives an empty request.
         */
        override fun onAuthorized(channel: ShareChannel2?, userInfo: UserInfo2?) {
            checkAndBindAccount(activity, buildThirdLoginRequest(userInfo, platform.thirdPartyValue), listener)
        }

        override fun onError(channel: ShareChannel2?, code: Int, e: Throwable?) {
            // Logs the channel out so the next attempt starts from a logged-out state; the error
            // is delivered on the thread that called this callback, not posted to the UI thread.
            channel?.logout()
            if (listener != null) {
                listener.onError(e)
            }
        }

        override fun onCancel(channel: ShareChannel2?) {
            listener?.onCancel()
        }
    }

    /**
     * @see LoginListener.onError
     */
    internal class RebindPromptTask(
        private val activity: Activity?,
        private val listener: LoginListener?,
        private val request: ThirdLoginRequest,
        private val thirdParty: String
    ) : Runnable {
        override fun run() {
            // Runs on the UI thread. A missing, finishing or destroyed activity cannot host the
            // dialog, so the flow ends with a generic failure.
            if (activity == null) {
                listener?.onError(Throwable("绑定失败"))
                return
            }
            if (activity.isFinishing || activity.isDestroyed) {
                listener?.onError(Throwable("绑定失败"))
                return
            }
            showRebindDialog(
                activity, request,
                DialogInterface.OnClickListener { di, i ->
                    CallalinConfig.execute(
                        Runnable {
                            // Rebinding makes a network call, so it goes back to the executor;
                            // thirdParty here is the token taken from the error response, and
                            // bindAccount posts its own result to the UI thread.
                            bindAccount(thirdParty, request, listener, true)
                        })
                },
                DialogInterface.OnClickListener { di, i ->
                    listener?.onError(Throwable("绑定失败,已绑定其它账户"))
                }
            )
        }
    }

    /**
     * 提供者需要在主线程中回调提示
     */
    internal class ThirdLoginRequestTask(
        private val request: ThirdLoginRequest,
        private val listener: LoginListener?,
        private val activity: Activity?
    ) : Runnable {
        /**
         * Runs on the CallalinConfig executor. A successful check with an empty token ends as a
         * failure; with a token, bindAccount runs on this same thread.
         */
        override fun run() {
            val thirdPartyApi = ThirdPartyApi()
            try {
                val result = thirdPartyApi.checkThirdBind(request)
                val thirdPartyData = result.getData()
                val token = thirdPartyData.getString("token")
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener?.onError(Throwable("绑定失败"))
                        }
                    })
                } else {
                    bindAccount(token, request, listener)
                }
            } catch (apiException: ApiException) {
                // An ApiException without a response has no error code or token to act on, so it
                // ends as a generic failure.
                val apiResp = apiException.getApiResponse()
                if (apiResp == null) {
                    ToastUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener?.onError(Throwable("绑定失败"))
                        }
                    })
                    return
                }
                try {
                    val token = apiResp.getData().getString("token")
                    if (20029 == apiResp.getErrorCode()) {
                        // A ThirdLoginRequestListener handles the conflict itself and no dialog is
                        // shown; this call is made directly on the executor thread, unlike the
                        // posted error callbacks.
                        if (listener is ThirdLoginRequestListener) {
                            listener.onThirdLoginRequest(request)
                        } else {
                            rebindAccount(activity, token, request, listener)
                        }
                    } else {
                        ToastUtils.runOnUiThread(object : Runnable {
                            override fun run() {
                                listener?.onError(Throwable("绑定失败"))
                            }
                        })
                    }
                } catch (e: Exception) {
                    // Any exception while reading the error response or handling the conflict
                    // becomes a generic failure.
                    ToastUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener?.onError(Throwable("绑定失败"))
                        }
                    })
                }
            } catch (e: InternalException) {
                // Internal and HTTP exceptions are passed on unchanged, posted to the UI thread.
                ToastUtils.runOnUiThread(object : Runnable {
                    override fun run() {
                        listener?.onError(e)
                    }
                })
            } catch (e: HttpException) {
                ToastUtils.runOnUiThread(object : Runnable {
                    override fun run() {
                        listener?.onError(e)
                    }
                })
            }
        }
    }
}
