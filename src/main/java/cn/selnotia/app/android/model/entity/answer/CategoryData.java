/*
 * Represents a node of a category tree by extending TreeNode. Each node has a name, a tag id,
 * answered, correct and total counts, an elapsed time, and its own list of child CategoryData, so
 * categories can nest to any depth.
 */
package cn.selnotia.app.android.model.entity.answer;

import app.ui.tree.TreeNode;

import java.io.Serializable;
import java.util.List;

public class CategoryData extends TreeNode implements Serializable {
    public String name;
    public long tagId;
    /**
     * The counts are set independently, and no relation between them is enforced here.
     */
    public int answeredCount;
    public int correctCount;
    public int totalCount;
    /**
     * children may be null. The setter stores the list reference as passed, so later changes to
     * that list show through.
     */
    public List<CategoryData> children;
    public long elapsed;

    public int getAnsweredCount() {
        return answeredCount;
    }

    public List<CategoryData> getChildren() {
        return children;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public long getElapsed() {
        return elapsed;
    }

    public String getName() {
        return name;
    }

    public long getTagId() {
        return tagId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public void setChildren(List<CategoryData> children) {
        this.children = children;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
