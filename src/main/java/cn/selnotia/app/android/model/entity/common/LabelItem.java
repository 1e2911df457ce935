package cn.selnotia.app.android.model.entity.common;

import java.io.Serializable;
import java.util.List;

/**
 * One exam label (an exam or one of its subjects) that a user can prepare for. Group type 12 is the
 * rural credit cooperative exams, 13 the bank exams. Two items are equal when their label ids are.
 */
public class LabelItem implements Serializable {
    private long labelId;
    private String name;
    private String showName;
    private int groupType;
    private List<LabelItem> children;
    private boolean selected;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<LabelItem> getChildren() {
        return children;
    }

    public void setChildren(List<LabelItem> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LabelItem && ((LabelItem) o).labelId == labelId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(labelId);
    }
}
