/*
 * Holds a section's fixed title and content together with a checked flag that, unlike the final
 * flag in ContentItem, can be changed in place through setChecked.
 */
package answer.ui;

import org.jetbrains.annotations.NotNull;

/**
 * 通用章节项目数据。
 */
public final class SectionItem {

    /**
     * 章节标题。
     */
    @NotNull
    public final String title;
    /**
     * 章节内容。
     */
    @NotNull
    public final String content;
    /**
     * 是否选中。
     */
    public boolean checked;

    /**
     * Sections start unchecked when no flag is given.
     */
    public SectionItem(@NotNull String title, @NotNull String content) {
        this(title, content, false);
    }

    public SectionItem(@NotNull String title, @NotNull String content, boolean checked) {
        this.title = title;
        this.content = content;
        this.checked = checked;
    }

    @NotNull
    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes this instance in place, so every holder of this reference sees the new state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @NotNull
    public String getTitle() {
        return title;
    }
}
