package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * The "more" row at the end of the recommended cars dialog.
 */
public class RecommendDialogMoreItem implements Serializable {
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
