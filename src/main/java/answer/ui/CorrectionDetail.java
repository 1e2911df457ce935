/*
 * Carries the scoring points and review comments for a graded answer; either list may be null.
 */
package answer.ui;

import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 阅卷评分点及评语数据。
 */
public final class CorrectionDetail {

    @Nullable
    public final List<CorrectionDetailEntity.ScorePoint> scorePoints;
    @Nullable
    public final List<String> comments;

    public CorrectionDetail(@Nullable List<? extends CorrectionDetailEntity.ScorePoint> scorePoints,
            @Nullable List<String> comments) {
        // The cast only narrows the wildcard type and does not copy, so this object shares the
        // caller's list and later edits to it show through getScorePoints.
        this.scorePoints = (List<CorrectionDetailEntity.ScorePoint>) scorePoints;
        this.comments = comments;
    }

    @Nullable
    public List<String> getComments() {
        return comments;
    }

    @Nullable
    public List<CorrectionDetailEntity.ScorePoint> getScorePoints() {
        return scorePoints;
    }
}
