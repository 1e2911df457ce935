/*
 * Starts SMS-verification login for the points feature, but only when no user is logged in. One
 * shared instance is reachable from Kotlin through instance and from Java through the companion
 * field's accessor.
 */
package app.jifen.web

import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.LoginSmsModel
import cn.callalin.android.account.data.SkipCaptchaType
import cn.callalin.android.core.config.CallalinConfig

class LoginHelper {
    val isLoggedIn: Boolean
        get() = AccountManager.getInstance().isLoggedIn()

    fun showLoginForPoints() {
        if (isLoggedIn) {
            return
        }
        // The model is tagged "jifen" and asks for local captcha skipping; the flow starts from
        // the app-wide context.
        val model = LoginSmsModel("jifen").setSkipCaptcha(SkipCaptchaType.LOCAL)
        AccountManager.getInstance().startSmsVerify(
            CallalinConfig.getContext(),
            model
        )
    }

    companion object {
        val instance: LoginHelper = LoginHelper()

        /**
         * Java callers reach the shared instance as LoginHelper.companion.instance() too.
         */
        @JvmField
        val companion: Accessor = Accessor()
    }

    class Accessor {
        fun instance(): LoginHelper = LoginHelper.instance
    }
}
