/*
 * Requests a batch of reinforcement questions for a paper from the server, optionally shuffled and
 * limited to count. It reduces each returned question to its code and style, inside one chapter.
 */
package answer.paper;

import app.answer.paper.source.PaperChaptersLoader;
import app.api.exercise.QuestionApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

import java.util.Collections;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 分页从服务器加载试题。
 *
 */
public final class PagedChapterSource implements PaperChaptersLoader {

    public final long paperId;
    /**
     * Passed straight to the server request; no ordering is applied locally.
     */
    public final boolean shuffle;
    /**
     * Passed to the server as the requested number of questions. The returned list is not trimmed
     * or checked against it.
     */
    public final int count;

    public PagedChapterSource(long paperId, boolean shuffle, int count) {
        this.paperId = paperId;
        this.shuffle = shuffle;
        this.count = count;
    }

    @NotNull
    @Override
    public PaperChaptersWithCurrentEntity loadChapters() throws ApiException, HttpException, InternalException {
        // 加载试题
        CommonPageData<BaseQuestionData> questions = new QuestionApi()
                .getReinforcementQuestions(paperId, shuffle, count);
        // An empty page gives no chapters at all rather than an empty chapter.
        if (questions.getItemList().isEmpty()){
            return new PaperChaptersWithCurrentEntity(Collections.emptyList(), null);
        }
        final PaperChapter chapter=PaperChapter.dumpChapter();
        // New BaseQuestionData objects are built, so any other fields of the server items are
        // discarded. Order is kept: items A, B, C become questions A, B, C.
        chapter.setQuestions(questions.getItemList().stream()
                .map(questionData -> {
                    // 只取code和style
                    final BaseQuestionData data=new BaseQuestionData();
                    data.setCode(questionData.getCode());
                    data.setStyle(questionData.getStyle());
                    return data;
                }).collect(Collectors.toList()));
        // No resume position is offered for this source, so current is always null.
        return new PaperChaptersWithCurrentEntity(Collections.singletonList(chapter), null);
    }
}
