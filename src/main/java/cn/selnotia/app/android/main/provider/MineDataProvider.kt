/*
 * Declares how the personal-centre screen gets its data: a subclass is built from a Bundle, which
 * is handed to BundleHolder, and returns the label list and the exercise info for one label.
 */
package cn.selnotia.app.android.main.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.model.entity.common.LabelItem

/**
 * 个人中心数据加载接口
 */
abstract class MineDataProvider : BundleHolder{
    constructor(args: Bundle) : super(args)

    /**
     * 同步获取标签列表
     */
    abstract fun getLabelList(): List<LabelItem>

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    abstract fun getExerciseInfo(label: LabelItem): UserExerciseModel
}
