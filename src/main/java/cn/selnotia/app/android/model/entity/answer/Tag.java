package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * 标签：题目的考点或出处试卷，按名称显示。
 */
public class Tag implements Serializable {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
