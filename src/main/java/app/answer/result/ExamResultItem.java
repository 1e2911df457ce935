/*
 * Immutable pair of an exam id and its ExamResultResponse, used as the item the exam result header
 * binder receives. The response is null-checked on construction, and both values are exposed
 * through public final fields and getters.
 */
package app.answer.result;

import cn.selnotia.app.android.sync.ExamResultResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ExamResultItem {

    public final long examId;
    @NotNull
    public final ExamResultResponse examResponse;

    public ExamResultItem(long examId, @NotNull ExamResultResponse examResponse) {
        Intrinsics.checkNotNullParameter(examResponse, "examResponse");
        this.examId = examId;
        this.examResponse = examResponse;
    }

    @NotNull
    public final ExamResultResponse getExamResponse() {
        return examResponse;
    }

    public final long getExamId() {
        return examId;
    }
}
