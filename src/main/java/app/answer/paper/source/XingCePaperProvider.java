/*
 * Builds a XingCePaper through a subclass's createPaper and preparePaper, and rejects papers that
 * have no chapters. Unlike ShenLunPaperProvider, prepared is final and set once in the
 * constructor, and the chapter check runs before preparation, so preparePaper is never handed a
 * paper that failed the check.
 */
package app.answer.paper.source;

import app.core.util.CollectionUtils;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import org.jetbrains.annotations.NotNull;

/**
 * 行测试卷数据提供器。
 */
public abstract class XingCePaperProvider {

    /**
     * 是否由外部完成初始化。
     */
    public final boolean prepared;

    public XingCePaperProvider(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * 获得初始化好的试卷数据。
     * <p>
     * 若外部未完成初始化，会通过调用{@link #preparePaper(XingCePaper)}来完成需要的初始化工作。
     * <p>
     * 试卷章节列表为空时抛出{@link InternalException}。
     */
    @NotNull
    public final XingCePaper getPaper() throws InternalException {
        XingCePaper paper = createPaper();
        // An empty chapter list raises InternalException whether or not prepared is set.
        if (CollectionUtils.isEmpty(paper.getChapters())) {
            throw new InternalException("试卷问题列表为空");
        }
        // Preparation is skipped only when the flag was passed as true, yet createPaper still runs
        // on every call.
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
    public abstract void preparePaper(@NotNull XingCePaper paper);

    /**
     * 创建基本的试卷数据。
     *
     * @return {@link XingCePaper XingCePaper}
     */
    @NotNull
    public abstract XingCePaper createPaper();
}
