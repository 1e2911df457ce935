package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * One fact of a car's archive: a title and its value.
 */
public class CarArchives implements Serializable {
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CarArchives() {
    }

    public CarArchives(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
