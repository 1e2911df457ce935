/*
 * Declares an abstract source that returns one label's rank list for a given area scope and time
 * scope string.
 */
package cn.selnotia.app.android.exercise.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.selnotia.app.android.model.entity.exercise.RankListData

abstract class RankDataProvider(args: Bundle) : BundleHolder(args) {

    abstract fun getRankListData(labelId: Long, areaScope: String, timeScope: String): RankListData
}
