/*
 * Fills the "mine" page for one label. getExerciseInfo fetches that label's counts from
 * UserExerciseApi, and createModel turns them into display strings, while getLabelList returns the
 * cached label list.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import android.os.Bundle
import app.api.exercise.UserExerciseApi
import app.exam.bootstrap.CachedLabelLoader
import app.answer.share.AppUtils
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.UserExerciseCount
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.model.entity.common.LabelItem

class MineDataProviderImpl(args: Bundle) : MineDataProvider(args) {

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getExerciseInfo(label: LabelItem): UserExerciseModel {
        // This blocks on a network call. ApiException, HttpException and InternalException go
        // straight to the caller.
        return createModel(label,
            UserExerciseApi().getUserCounts(label.getLabelId())
        )
    }

    override fun getLabelList(): List<LabelItem> {
        return CachedLabelLoader.loadCachedLabels()
    }

    private fun createModel(labelItem: LabelItem, userDataResponse: UserExerciseCount): UserExerciseModel {
        val model = UserExerciseModel()
        model.doneCount = userDataResponse.exerciseQuestionCount.toString() //已做题目数量
        // A negative ratio means there is no data, so it shows "--". Otherwise the ratio is scaled
        // and truncated: 0.756 becomes 75.6, then 75, then "75%".
        model.bottomText1 = if (userDataResponse.exerciseCorrectRatio >= 0) (userDataResponse.exerciseCorrectRatio * 100).toInt()
            .toString() + "%" else "--" // 正确率
        model.examCount = userDataResponse.examCount.toString() //	模拟考试次数

        // A negative score shows "--分"; any other score is formatted by AppUtils and then "分" is
        // added.
        model.bottomText2 = if (userDataResponse.examLastScore >= 0) AppUtils.formatDouble(userDataResponse.examLastScore) + "分" else "--分"
        model.bottomTitle1 = "正确率"
        model.bottomTitle2 = "最新成绩"
        model.labelId = labelItem.labelId
        // Labels with groupType 13 show their plain name, and every other group gets the "农信社-"
        // prefix.
        model.title = if (labelItem.getGroupType() == 13) labelItem.getName() else "农信社-" + labelItem.getName()
        return model
    }
}
