package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * The heading of one chapter of a paper: its tag id, name and description.
 */
public class ChapterData implements Serializable {
    public long chapterId;
    public String name;
    public String description;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
