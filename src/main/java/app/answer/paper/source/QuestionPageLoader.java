package app.answer.paper.source;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 试题页面数据加载器。
 */
public interface QuestionPageLoader {

    /**
     * 按题目编码加载题目内容。
     *
     * @param questionCodes 题目编码
     * @return {@link CommonPageData CommonPageData<SimpleQuestionData>}
     */
    @NotNull
    CommonPageData<SimpleQuestionData> loadQuestions(@NotNull List<String> questionCodes)
            throws ApiException, HttpException, InternalException;
}
