package cn.selnotia.app.android.model.dataprovider.impl

import android.os.Bundle
import app.api.exercise.ExamTranscriptApi
import cn.selnotia.app.android.exercise.provider.RankDataProvider
import cn.selnotia.app.android.model.entity.exercise.RankListData

/**
 * The ranking of a label's exams, as the server keeps it, for the scope of area ("city" or "all")
 * and of time ("today", "week" or "month") the rank page asks for.
 */
class RankDataProviderImpl(args: Bundle) : RankDataProvider(args) {
    override fun getRankListData(labelId: Long, areaScope: String, timeScope: String): RankListData {
        return ExamTranscriptApi().getRankList(labelId, areaScope, timeScope)
    }
}
