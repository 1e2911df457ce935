/*
 * Serves exam-result screens by passing each call straight to a new ExamTranscriptApi, with no
 * caching or state of its own. The args Bundle is only handed to the parent.
 */
package cn.selnotia.app.android.model.dataprovider.impl

import android.os.Bundle
import app.api.exercise.ExamTranscriptApi
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData
import cn.selnotia.app.android.sync.ExamResultResponse

class ExamResultDataProviderImpl(args: Bundle) : ExamResultDataProvider(args) {
    override fun getExamResultList(
        labelId: Long,
        type: Int,
        cursor: String?
    ): CommonPageData<SimpleExamResultData> {
        // The cursor is passed on unchanged, null included.
        return ExamTranscriptApi().getExamTranscript(labelId, type, cursor)
    }

    override fun getExamResult(uuid: String): ExamResultResponse {
        return ExamTranscriptApi().getExamResult(uuid)
    }

    /**
     * Sends the label, exam time and content in one call and returns the server's response.
     */
    override fun examResult(labelId: Long, examTime: Long, content: String): ExamResultResponse {
        return ExamTranscriptApi().submitExamResult(labelId, examTime, content)
    }
}
