/*
 * Builds a ShenLunPaper in two steps: a subclass creates the base paper, and then preparePaper
 * fills it in unless prepared is set. Because prepared is public and mutable, a caller can set it
 * before getPaper to skip preparation.
 */
package app.answer.paper.source;

import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;

import org.jetbrains.annotations.NotNull;

/**
 * 申论试卷数据提供器。
 */
public abstract class ShenLunPaperProvider {

    /**
     * 是否由外部完成初始化。
     */
    public boolean prepared;

    /**
     * 获得初始化好的试卷数据。
     * <p>
     * 若外部未完成初始化，会通过调用{@link #preparePaper(ShenLunPaper)}来完成需要的初始化工作。
     */
    @NotNull
    public final ShenLunPaper getPaper() {
        // createPaper runs on every getPaper call, so each call asks the subclass again and
        // repeats preparation when prepared is false.
        ShenLunPaper paper = createPaper();
        if (!prepared) {
            preparePaper(paper);
        }
        return paper;
    }

    /**
     * 完成试卷需要的初始化工作。
     *
     * @param paper 待初始化数据的试卷。
     */
    public abstract void preparePaper(@NotNull ShenLunPaper paper);

    /**
     * 创建基本的试卷数据。
     *
     * @return {@link ShenLunPaper ShenLunPaper}
     */
    @NotNull
    public abstract ShenLunPaper createPaper();
}
