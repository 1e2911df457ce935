package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * A named tag of a question: one of its key points, or a paper it appeared in.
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
