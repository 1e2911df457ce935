package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of a paper with the codes and styles of its questions, in order.
 */
public class PaperChapter implements Serializable {
    public long paperId;
    public ChapterData chapter;
    public List<BaseQuestionData> questions;

    /**
     * A chapter without heading, for question lists that have no chapters of their own.
     */
    public static PaperChapter dumpChapter() {
        PaperChapter chapter = new PaperChapter();
        chapter.setChapter(new ChapterData());
        chapter.setQuestions(new ArrayList<>());
        return chapter;
    }

    /**
     * Whether this is a chapter as dumpChapter makes it: a heading with neither id nor name.
     */
    public boolean isDumpChapter() {
        return chapter == null || (chapter.chapterId == 0 && (chapter.name == null || chapter.name.isEmpty()));
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public ChapterData getChapter() {
        return chapter;
    }

    public void setChapter(ChapterData chapter) {
        this.chapter = chapter;
    }

    public List<BaseQuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<BaseQuestionData> questions) {
        this.questions = questions;
    }
}
