/*
 * Immutable base for one option or content row: an optional heading, the text, a checked flag, a
 * display position and an optional score. All fields are final and their getters are final, so
 * subclasses can only add data and constructors, and a change of selection needs a new instance.
 */
package answer.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 内容项目数据基类。
 */
public abstract class ContentItem {

    /**
     * 可选项题头。
     */
    @Nullable
    public final String title;
    /**
     * 可选项内容。
     */
    @NotNull
    public final String content;
    /**
     * 是否选中。
     */
    public final boolean checked;
    /**
     * 显示位置，默认为 0。
     */
    public final int position;
    /**
     * 该内容对应的分数。
     */
    @Nullable
    public final Integer score;

    /**
     * Leaves score null, so items built this way carry no score.
     */
    public ContentItem(@Nullable String title, @NotNull String content, boolean checked, int position) {
        this(title, content, checked, position, null);
    }

    /**
     * Values are stored as given with no checks; a negative or duplicate position is kept
     * unchanged.
     */
    public ContentItem(@Nullable String title, @NotNull String content, boolean checked, int position, @Nullable Integer score) {
        this.title = title;
        this.content = content;
        this.checked = checked;
        this.position = position;
        this.score = score;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @NotNull
    public final String getContent() {
        return content;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final int getPosition() {
        return position;
    }

    @Nullable
    public final Integer getScore() {
        return score;
    }
}
