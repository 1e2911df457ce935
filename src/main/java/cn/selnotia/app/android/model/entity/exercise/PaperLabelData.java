package cn.selnotia.app.android.model.entity.exercise;

import java.io.Serializable;

/**
 * A group of papers: its label, name and paper count. hasNode is true when the group holds
 * sub-groups instead of papers.
 */
public class PaperLabelData implements Serializable {
    public long labelId;
    public String labelName;
    public int paperCount;
    public boolean hasNode;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public boolean isHasNode() {
        return hasNode;
    }

    public void setHasNode(boolean hasNode) {
        this.hasNode = hasNode;
    }
}
