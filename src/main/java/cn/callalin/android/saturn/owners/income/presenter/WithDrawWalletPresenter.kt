/*
 * Backs the withdraw-wallet screen. It exposes the balance figures held in balanceModel, which is
 * filled from outside this class, and it submits withdrawal requests. The fragment is held only
 * through a weak reference. Every later use reads it again and skips the work when it is gone or
 * destroyed. submitWithdraw checks the amount format, then runs the API call under a loading task,
 * and reports success or failure through toasts.
 */
package cn.callalin.android.saturn.owners.income.presenter

import android.app.Activity
import app.core.httpclient.api.ApiExecutor
import app.core.util.ToastUtils
import app.owners.income.api.WithdrawApi
import app.income.fragment.WithdrawRecordLauncher
import app.income.request.WithdrawBalanceCallback
import app.mobile.android.saturn.owners.loading.LoadingTask
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.saturn.owners.income.fragment.WithdrawWalletFragment
import cn.callalin.android.saturn.owners.income.model.BalanceModel
import java.lang.ref.WeakReference

class WithDrawWalletPresenter(fragment: WithdrawWalletFragment) {
    @JvmField
    var balanceModel: BalanceModel? = null

    /**
     * All three getters return 0.0 until balanceModel has been set, so callers cannot tell an
     * unloaded balance from a real zero.
     */
    fun getBalance(): Double {
        return balanceModel?.balance ?: 0.0
    }

    fun getMaxAmount(): Double {
        return balanceModel?.maxAmount ?: 0.0
    }

    fun getAllowance(): Double {
        return balanceModel?.allowance ?: 0.0
    }

    fun runWithdrawTask() {
        // If the fragment has already been collected, the callback receives null.
        ApiExecutor.execute(WithdrawBalanceCallback(reference.get()))
    }

    /**
     * 提交提现
     * @param money 提现金额
     */
    fun submitWithdraw(money: String) {
        // The parsed number is thrown away. This is only a format check, and the original string
        // is what goes to the API. For example, "12.5" passes, while "12a" shows a toast and
        // returns.
        try {
            money.toDouble()
        } catch (e: Exception) {
            ToastUtils.showToast("提现金额格式不正确")
            return
        }

        val activity = reference.get()!!.activity

        val loadingTask = LoadingTask(activity)
        loadingTask.start(object : LoadingTask.LoadingCallback {
            @Throws(ApiException::class, HttpException::class, InternalException::class)
            override fun doLoading() {
                val response = WithdrawApi().applyWithdraw(money)
                // The response is handled in a posted Runnable that looks up the fragment again
                // and checks isDestroyed, because the screen may have closed while the request was
                // running.
                ToastUtils.post(Runnable {
                    reference.get()?.run {
                        if (!isDestroyed) {
                            val context = this.activity

                            if (response.isSuccess) {
                                ToastUtils.showToast("提现申请成功")

                                if (context != null) {
                                    // RESULT_OK tells the caller that a withdrawal was applied.
                                    // The record screen opens even when there is no activity to
                                    // finish.
                                    context.setResult(Activity.RESULT_OK)
                                    context.finish()
                                }
                                WithdrawRecordLauncher.open()
                            } else {
                                ToastUtils.showToast(response.message)
                            }
                        }
                    }
                })
            }

            override fun onException(e: Exception) {
                // The server's message is used only for an ApiException that carries one. Any
                // other exception falls back to the generic network-failure text.
                val message = (e as? ApiException)?.apiResponse?.message
                        ?: "网络异常，提现申请失败"
                ToastUtils.showToast(message)
            }
        }, "提交中")
    }

    /**
     * The reference is created on first access and wraps the constructor's fragment.
     */
    val reference: WeakReference<WithdrawWalletFragment> by lazy { WeakReference(fragment) }
}
