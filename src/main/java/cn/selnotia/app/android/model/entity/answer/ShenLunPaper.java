package cn.selnotia.app.android.model.entity.answer;

import java.util.List;

/**
 * 申论试卷：试卷信息和它的全部试题（申论不分章节）。
 */
public class ShenLunPaper extends BasePaper {
    public List<SimpleQuestionData> questions;
    public List<MaterialData> materials;

    public List<MaterialData> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialData> materials) {
        this.materials = materials;
    }

    public List<SimpleQuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SimpleQuestionData> questions) {
        this.questions = questions;
    }
}
