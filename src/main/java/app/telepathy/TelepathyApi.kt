/*
 * Configures a CachingApiClient for one service. The host and signing key come from private
 * constants, and getExtraParams adds fixed SDK and version parameters.
 */
package app.telepathy

import androidx.annotation.RestrictTo
import b.b.a.d.httpclient.cache.CachingApiClient
import cn.callalin.android.account.AccountManager

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class TelepathyApi : CachingApiClient() {

    override fun getExtraParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["ttSdkVer"] = "1"
        params["ttVersion"] = "7"
        val user = AccountManager.getInstance().user
        // authToken is added only when AccountManager has a user; otherwise just the two version
        // parameters are returned.
        if (user != null) {
            params["authToken"] = user.authToken
        }
        return params
    }

    override fun getApiHost(): String {
        return TELEPATHY_HOST
    }

    override fun getSignKey(): String {
        return SIGN_KEY
    }

    companion object {
        private const val TELEPATHY_HOST = "https://api.example"
        private const val SIGN_KEY = "YOUR_SIGN_KEY"
    }
}
