/*
 * Posts a proxy ad's content to the ad server. sendProxyContent turns an AnswerBinder into a JSON
 * body with the space, advert and resource ids plus a content object. It logs that body remotely
 * through AdLog and then sends it UTF-8 encoded through the inherited httpPost. The target host
 * comes from AdLog when the request is made.
 */
package app.advert.core

import androidx.annotation.RestrictTo
import b.b.a.d.httpclient.ApiClient
import app.core.util.StringUtils
import app.advert.core.AdClickListener as AnswerBinder
import app.ad.sdk.advert.internal.log.AdLog
import org.json.JSONObject
import java.nio.charset.Charset

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ProxyAdSender : ApiClient() {

    /**
     * 上报代理内容信息
     */
    fun sendProxyContent(spaceId: Long, advertId: Long, resourceId: Long, answerBinder: AnswerBinder?) {
        // A null binder sends nothing and logs nothing.
        if (answerBinder == null) return

        val totalJson = JSONObject()
        val content = JSONObject()
        // content is attached before it is filled, and since org.json keeps the reference, later
        // puts still appear in the output.
        totalJson.put("content", content)
        // Ids are sent as strings, so 42 becomes "42".
        totalJson.put("spaceId", spaceId.toString())
        totalJson.put("advertId", advertId.toString())
        totalJson.put("resourceId", resourceId.toString())

        // org.json removes a key that is put with null, so binder fields that are null are left
        // out of the body.
        content.put("image", answerBinder.getImage())
        content.put("title", answerBinder.getTitle())
        content.put("subTitle", answerBinder.getSubTitle())
        // A non-empty package name marks an app download, and then clickUrl and apkUrl both carry
        // the download URL. Otherwise only the binder's click URL is sent.
        if (StringUtils.isNotEmpty(answerBinder.getPackageName())) {
            content.put("clickUrl", answerBinder.downloadUrl)
            content.put("packageName", answerBinder.getPackageName())
            content.put("apkUrl", answerBinder.downloadUrl)
            content.put("appName", answerBinder.getAppName())
        } else {
            content.put("clickUrl", answerBinder.clickUrl)
        }
        content.put("videoUrl", answerBinder.videoUrl)
        content.put("videoImage", answerBinder.videoImage)
        content.put("rewardFinalPage", answerBinder.getRewardFinalPage())
        content.put("sdkVersion", answerBinder.sdkVersion)
        content.put("sdkName", answerBinder.sdkName)
        // Only a non-null deny word adds the deny flag, together with the word itself.
        if (answerBinder.getDenyWord() != null) {
            content.put("flag", "deny")
            content.put("denyWord", answerBinder.getDenyWord())
        }
        content.put("key", answerBinder.getKey())
        content.put("deepLinkUrl", answerBinder.getDeepLinkUrl())
        content.put("deepLinkFallbackUrl", answerBinder.getDeepLinkFallbackUrl())
        content.put("rawJson", answerBinder.getRawJson())
        content.put("pv", answerBinder.pv)

        val totalJsonString = totalJson.toString()

        // The tag carries the sdk name, and the last argument marks the entry as remote.
        AdLog.log(totalJsonString, "post-proxy-" + answerBinder.sdkName, null, true)

        val bodyBytes = totalJsonString.toByteArray(Charset.forName("UTF-8"))
        httpPost(
            "/api/open/v3/advert-sdk/proxy-sdk-content.htm",
            bodyBytes
        )
    }

    override fun getSignKey(): String {
        return "SIGN_KEY_PLACEHOLDER"
    }

    /**
     * Requests go to whatever host AdLog reports when they are made.
     */
    override fun getApiHost(): String {
        return AdLog.getHost()
    }

}
