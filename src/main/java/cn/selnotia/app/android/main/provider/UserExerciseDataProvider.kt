/*
 * Abstract source of the user's exercise summary: a subclass is built from a Bundle held by
 * BundleHolder and returns the summary for a given label id in one blocking call that may throw
 * API, HTTP or internal exceptions.
 */
package cn.selnotia.app.android.main.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.UserExerciseSummary

/**
 * 用户刷题数据概览信息
 */
abstract class UserExerciseDataProvider : BundleHolder {
    constructor(args: Bundle) : super(args)

    /**
     * 同步获取刷题数据概览
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    abstract fun getSummary(labelId: Long): UserExerciseSummary
}
