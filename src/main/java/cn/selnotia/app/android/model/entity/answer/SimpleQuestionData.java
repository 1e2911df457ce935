/*
 * Extends the code and style pair with the full content of one question. That content covers the
 * stem and options as BlockedContent, answer and explanation strings, extra data, difficulty, a
 * wrong-ratio string, related paper and key-point tags, and materials held both by id and as
 * objects. Every member is a plain accessor, so any consistency between fields is left to the code
 * that fills them.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.List;

public class SimpleQuestionData extends BaseQuestionData implements Serializable {
    /**
     * type is an int separate from the inherited style, and the shown code ties neither to the
     * other.
     */
    public int type;
    public BlockedContent question;
    public List<BlockedContent> options;
    public String answer;
    public String explain;
    public String extraData;
    /**
     * difficulty defaults to 0.0 when never set.
     */
    public double difficulty;
    /**
     * wrongRatio is kept as text, so no numeric range is applied here.
     */
    public String wrongRatio;
    public List<Tag> papers;
    public List<Tag> keyPoints;
    /**
     * materialIds and materials are independent lists, and setting one leaves the other unchanged.
     */
    public List<Long> materialIds;
    public List<MaterialData> materials;

    public String getAnswer() {
        return answer;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public String getExplain() {
        return explain;
    }

    public String getExtraData() {
        return extraData;
    }

    public List<Tag> getKeyPoints() {
        return keyPoints;
    }

    public List<Long> getMaterialIds() {
        return materialIds;
    }

    public List<MaterialData> getMaterials() {
        return materials;
    }

    public List<BlockedContent> getOptions() {
        return options;
    }

    public List<Tag> getPapers() {
        return papers;
    }

    public BlockedContent getQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public String getWrongRatio() {
        return wrongRatio;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setKeyPoints(List<Tag> keyPoints) {
        this.keyPoints = keyPoints;
    }

    public void setMaterialIds(List<Long> materialIds) {
        this.materialIds = materialIds;
    }

    public void setMaterials(List<MaterialData> materials) {
        this.materials = materials;
    }

    public void setOptions(List<BlockedContent> options) {
        this.options = options;
    }

    public void setPapers(List<Tag> papers) {
        this.papers = papers;
    }

    public void setQuestion(BlockedContent question) {
        this.question = question;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWrongRatio(String wrongRatio) {
        this.wrongRatio = wrongRatio;
    }
}
