/*
 * Gets the exam-preparation config by calling PrepareExamConfigApi on each request, with no
 * caching. API, HTTP and internal exceptions pass straight to the caller.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import android.os.Bundle
import app.exam.bootstrap.api.PrepareExamConfigApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.PrepareExamConfig
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider

class PrepareExamConfigDataProviderImpl(args: Bundle) : PrepareExamConfigDataProvider(args) {
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getConfig(): PrepareExamConfig {
        return PrepareExamConfigApi().getPrepareExamConfig()
    }
}
