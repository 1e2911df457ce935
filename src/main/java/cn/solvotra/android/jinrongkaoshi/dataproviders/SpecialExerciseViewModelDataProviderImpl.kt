/*
 * Builds the special-exercise page's data. The page has seven fixed entrance buttons, each linking
 * to the answer page with answerType 7 and its own relatedId tag. The category list is fetched
 * from ExerciseCategoryApi.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import android.os.Bundle
import app.answer.ExerciseUrls
import app.api.exercise.ExerciseCategoryApi
import app.exercise.adapter.EntranceHeaderData
import cn.solvotra.android.jinrongkaoshi.R
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel
import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData

class SpecialExerciseViewModelDataProviderImpl(bundle: Bundle) :
    SpecialExerciseViewModel.DataProvider(bundle) {

    override fun getEntranceListModel(labelId: Long): EntranceHeaderData {
        // Buttons appear in the order they are added, which is not the order of their tag ids.
        return EntranceHeaderData(mutableListOf<CommonFunctionItem>().apply {
            add(
                CommonFunctionItem(
                    "易错题",
                    R.drawable.selnotia__ic_yicuoti,
                    null,
                    getEntranceUrl(labelId, 0)
                )
            )
            add(
                CommonFunctionItem(
                    "未做题",
                    R.drawable.selnotia__ic_weizuoti,
                    null,
                    getEntranceUrl(labelId, 1)
                )
            )
            add(
                CommonFunctionItem(
                    "已做题",
                    R.drawable.selnotia__ic_yizuoti,
                    null,
                    getEntranceUrl(labelId, 2)
                )
            )
            add(
                CommonFunctionItem(
                    "单选题",
                    R.drawable.selnotia__ic_danxuanti,
                    null,
                    getEntranceUrl(labelId, 3)
                )
            )
            add(
                CommonFunctionItem(
                    "多选题",
                    R.drawable.selnotia__ic_duoxuanti,
                    null,
                    getEntranceUrl(labelId, 4)
                )
            )
            // Tag 6 comes before 不定项's tag 5, so changing the display order means moving these add
            // blocks and leaving their tag ids as they are.
            add(
                CommonFunctionItem(
                    "判断题",
                    R.drawable.selnotia__ic_panduanti,
                    null,
                    getEntranceUrl(labelId, 6)
                )
            )
            add(
                CommonFunctionItem(
                    "不定项",
                    R.drawable.selnotia__ic_budingxiang,
                    null,
                    getEntranceUrl(labelId, 5)
                )
            )
        })
    }

    /**
     * For labelId 1001 and tagId 3 this gives the answer URL followed by
     * "?labelId=1001&answerType=7&relatedId=3". The values are joined as they are, with no URL
     * encoding.
     */
    private fun getEntranceUrl(labelId: Long, tagId: Int): String {
        return ExerciseUrls.getAnswerUrl()
            .toString() + "?labelId=" + labelId + "&answerType=" + 7 + "&relatedId=" + tagId
    }

    /**
     * This blocks on the network, and API, HTTP and internal exceptions go to the caller.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getExerciseCategoryList(labelId: Long): CommonPageData<ExerciseCategoryData> =
        ExerciseCategoryApi().getCategories(labelId)
}
