package app.subject.viewmodel.loader

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.toutiao.ui.subject.model.SubjectDetail
import core.http.HttpApiClient

/**
 * Loads a subject with its topics from the feed server (the path follows the feed list's). A failed
 * request gives null.
 */
class SubjectDetailLoader : HttpApiClient() {

    fun load(id: Long): SubjectDetail? {
        return try {
            httpGet("/api/open/reborn/subject/detail.htm?id=$id").getData(SubjectDetail::class.java)
        } catch (e: ApiException) {
            null
        } catch (e: HttpException) {
            null
        } catch (e: InternalException) {
            null
        }
    }
}
