/*
 * Lists exam-paper groups and papers for a label. The ExamPaperApi call is chosen from three
 * Bundle values that are read once in init.
 */
package cn.selnotia.app.android.model.dataprovider.impl

import android.os.Bundle
import app.api.exercise.ExamPaperApi
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData

/**
 * 真题
 */
class PaperDataProviderImpl(args: Bundle) : PaperDataProvider(args) {
    private var labelId: Long = 0
    private var paperLabelId: Long = 0
    private var simulateExam = false

    /**
     * Missing keys read as 0 and false, so an absent related_id falls back to the top-level label.
     */
    init {
        labelId = args.getLong("label_id")
        paperLabelId = args.getLong("related_id")
        simulateExam = args.getBoolean("simulate_exam")
    }

    override fun getPaperLabelList(cursor: String?): CommonPageData<PaperLabelData> {
        // A positive related_id is a paper group's page, which lists the group's sub-groups.
        return ExamPaperApi().listPaperLabels(if (paperLabelId > 0) paperLabelId else labelId, cursor)
    }

    /**
     * There are four routes. For example, related_id 7 with simulate_exam true lists papers by
     * label 7. related_id 0 with false lists the recommended paper list for label_id. Zero or
     * negative ids take the label_id branches.
     */
    override fun getPaperList(cursor: String?): CommonPageData<ExamPaperData> {
        if (paperLabelId > 0) {
            if (simulateExam) {
                // 模拟考试-某类型下的试卷列表
                return ExamPaperApi().listPapersByLabel(paperLabelId, cursor)
            }
            // 真题考试-某类型下的试卷列表
            return ExamPaperApi().listAllPapers(paperLabelId, cursor)
        }
        if (simulateExam) {
            // 模拟考试-试卷列表
            return ExamPaperApi().listRecommendPapers(labelId, cursor)
        }
        // 真题考试-试卷列表
        return ExamPaperApi().listRecommendPaperList(labelId, cursor)
    }
}
