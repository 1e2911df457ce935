/*
 * Wraps a nullable list of grading summaries.
 */
package answer.ui;

import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 阅卷评分总结数据。
 */
public final class CorrectionSummaryHolder {

    @Nullable
    public final List<CorrectionSummaryEntity> summaries;

    public CorrectionSummaryHolder(@Nullable List<? extends CorrectionSummaryEntity> summaries) {
        // The unchecked cast keeps the caller's list by reference rather than copying it, so later
        // edits to that list are visible here.
        this.summaries = (List<CorrectionSummaryEntity>) summaries;
    }

    @Nullable
    public List<CorrectionSummaryEntity> getSummaries() {
        return summaries;
    }
}
