/*
 * Wraps the exercise-record sync endpoints on top of SyncApiBase, adding groupName as a query
 * parameter to every path. Uploads post the argument serialized to UTF-8 JSON with fastjson; reads
 * go through requestDataStatic with either a remote-first cache config or cacheConfigStatic.
 */
package app.sync

import cn.callalin.android.core.api.cache.CacheMode
import cn.selnotia.app.android.sync.ExerciseLocationEntity
import cn.selnotia.app.android.sync.QuestionStatus
import cn.selnotia.app.android.sync.SyncRequest
import cn.selnotia.app.android.sync.UserQuestionStatusResponse
import com.alibaba.fastjson.JSON
import b.b.a.d.httpclient.cache.ApiConfig
import java.net.URLEncoder

/**
 * 做题记录同步接口
 *
 */
class SyncApi : SyncApiBase() {

    /* 服务器下发的uuid */
    fun uploadExerciseLog(questionStatus: QuestionStatus): String {
        val url = "/api/open/sync/add-exercise-log.htm?groupName=" + groupName
        val uuidStr = httpPost(url,
            JSON.toJSONString(questionStatus).toByteArray(Charsets.UTF_8))
        // Reads the uuid field from the data object of the post's response.
        return uuidStr.data.getString("uuid")
    }

    fun getQuestionStatus(): UserQuestionStatusResponse {
        val url = "/api/open/sync/get-question-status.htm?groupName=" + groupName
        val apiConfig = ApiConfig.RequestConfigBuilder().apply {
            cacheMode = CacheMode.REMOTE_FIRST
        }.build()
        return requestDataStatic(this,
            url,
            UserQuestionStatusResponse::class.java, apiConfig)
    }

    /* 返回 success */
    fun sendLoginCallback(): Boolean {
        val url = "/api/open/sync/login-callback.htm?groupName=" + groupName
        return httpGet(url).isSuccess
    }

    fun sync(syncRequest: SyncRequest): Boolean {
        // Any exception thrown while serializing or posting becomes false instead of reaching the
        // caller, so false covers both a failed response and an error.
        return kotlin.runCatching {
            val url = "/api/open/sync/sync.htm?groupName=" + groupName
            httpPost(url,
                JSON.toJSONString(syncRequest).toByteArray(Charsets.UTF_8)).isSuccess
        }.getOrDefault(false)
    }

    fun getQuestionLocation(exerciseType: String): String? {
        val url = "/api/open/sync/get-question-location.htm?groupName=" + groupName +
                "&exerciseType=" + URLEncoder.encode(exerciseType, "UTF-8")
        return requestDataStatic(this,
            url,
            ExerciseLocationEntity::class.java,
            cacheConfigStatic).location
    }
}
