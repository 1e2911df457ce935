/*
 * Builds a web-user-action form for each browsing event on an ad's web page and sends it to the
 * stat server for the given domain. Each record method tags the form with a fixed action name, the
 * page URL and the shared AdWebParams. It then passes the form to submitForm, which runs the
 * upload as a task on the SDK task manager. If the upload throws, the exception is printed and
 * logged with the form's ad and space ids.
 */
package cn.callalin.android.sdk.priv.logic.stat.web.user

import androidx.annotation.RestrictTo

import app.advert.core.AdSdk
import lib.shared.android.sdk.advert.logic.handler.web.user.AdWebUserForm
import sdk.stat.web.upload.WebStatUploader
import app.ad.log.AdLogger

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams

/**
 * 网页用户行为相关提交
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdWebUserActionSubmit(private val adWebParams: AdWebParams, domain: String) {
    /**
     * One uploader per instance, bound to the domain passed in, serves every record call.
     */
    private val submitter: WebStatUploader = WebStatUploader(domain)


    fun recordFirstClick(url: String) {
        submitForm(AdWebUserForm("firstClick", url, adWebParams))
    }

    fun recordLoadSuccess(url: String) {
        submitForm(AdWebUserForm("loadSuc", url, adWebParams))
    }

    fun recordRefresh(url: String) {
        submitForm(AdWebUserForm("refresh", url, adWebParams))
    }

    fun recordClick(url: String) {
        submitForm(AdWebUserForm("click", url, adWebParams))
    }

    fun recordClose(latestUrl: String) {
        submitForm(AdWebUserForm("close", latestUrl, adWebParams))
    }

    /**
     * A failure with no known page URL is dropped without any upload; otherwise the code is sent
     * as its decimal string, e.g. 404 becomes "404", alongside the optional message.
     */
    fun recordFail(code: Int, msg: String?, latestUrl: String?) {
        if (latestUrl == null) {
            return
        }
        submitForm(AdWebUserForm("fail", latestUrl, code.toString(), msg, adWebParams))
    }

    private fun submitForm(form: AdWebUserForm) {
        // The upload and its error handling are wrapped together in one task given to
        // AdSdk.taskManager, so an upload error is handled inside that task.
        AdSdk.taskManager.execute {
            try {
                submitter.uploadStat(form)
            } catch (e: Exception) {
                e.printStackTrace()
                // 上报日志
                AdLogger().apply {
                    adId(form.adId.toInt())
                    setSpaceId(form.spaceId.toInt())
                    exception(e)
                }.log()
            }
        }
    }
}
