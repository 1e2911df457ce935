package app.answer.paper.source;

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 试题列表提供器。
 */
public interface QuestionListProvider {


    /**
     * 获得试题列表数据。
     *
     * @return {@link List SimpleQuestionData}
     */
    @NotNull
    List<SimpleQuestionData> getQuestions();
}
