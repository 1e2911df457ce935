/*
 * Fetches one page of question data from the server for a caller-supplied list of question codes,
 * always scoped to the single paper id fixed at construction.
 */
package answer.paper;

import app.answer.paper.source.QuestionPageLoader;
import app.api.exercise.QuestionApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 根据试题code从服务器加载试题。
 *
 */
public final class CodeListPageSource implements QuestionPageLoader {

    /**
     * Sent with every code lookup. It is final, so one instance only ever queries one paper.
     */
    public final long paperId;

    public CodeListPageSource(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public CommonPageData<SimpleQuestionData> loadQuestions(@NotNull List<String> codes) throws ApiException, HttpException, InternalException {
        // A new QuestionApi is built on each call and the page comes back as received. API, HTTP
        // and internal exceptions are not caught here and reach the caller unchanged.
        return new QuestionApi().getQuestionsByCodes(paperId,codes);
    }
}
