/*
 * Reads a label id and a list of question states from the args Bundle. It turns each question into
 * a JSON object with its code, status, elapsed time and answer, then posts the array with the
 * label id through QuestionApi. The category list it gets back is returned to the caller.
 */
package cn.selnotia.app.android.model.dataprovider.impl

import android.os.Bundle
import app.api.exercise.QuestionApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.answerresult.viewmodel.ExerciseResultDataProvider
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.model.entity.answer.CategoryData
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class ExerciseResultDataProviderImpl(args: Bundle) : ExerciseResultDataProvider(args) {
    /**
     * Both fields are set again from the args on every exerciseResult call.
     */
    private var labelId: Long = 0
    private var questions: List<QuestionStatusEntity>? = null

    @Suppress("UNCHECKED_CAST")
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun exerciseResult(): MutableList<CategoryData> {
        labelId = getArgs().getLong("label_id")
        // This is an unchecked cast, so the entry must be a serializable List of
        // QuestionStatusEntity or be absent.
        questions = getArgs().getSerializable("question_state_list") as List<QuestionStatusEntity>?
        val map = JSONArray()
        // A missing list still posts, sending an empty array "[]".
        questions?.let {
            for (question in it) {
                val o = JSONObject()
                o["code"] = question.code
                o["status"] = question.status
                o["elapsed"] = question.elapsed
                o["answer"] = question.answer
                map.add(o)
            }
        }
        return QuestionApi().postExerciseResult(labelId, map.toString())
    }
}
