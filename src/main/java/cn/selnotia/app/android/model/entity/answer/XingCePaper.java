package cn.selnotia.app.android.model.entity.answer;

import java.util.List;

/**
 * 行测试卷：试卷信息和按章节分好的试题。
 */
public class XingCePaper extends BasePaper {
    public List<PaperChapter> chapters;

    public List<PaperChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<PaperChapter> chapters) {
        this.chapters = chapters;
    }
}
