/*
 * Abstract source of exam-preparation config: a subclass is built from a Bundle handed to
 * BundleHolder and returns the config through one blocking call that may throw API, HTTP or
 * internal exceptions.
 */
package cn.selnotia.app.android.main.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.PrepareExamConfig

/**
 * 备考信息加载接口
 */
abstract class PrepareExamConfigDataProvider : BundleHolder {
    constructor(args: Bundle) : super(args)

    /**
     * 同步获取备考信息
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    abstract fun getConfig(): PrepareExamConfig
}
