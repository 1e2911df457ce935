/*
 * Content item that also carries a uuid and a sort order, kept separate from the display position
 * inherited from ContentItem.
 */
package answer.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带 uuid 的内容项目数据。
 */
public final class UuidContentItem extends ContentItem {

    public final int sortOrder;
    @NotNull
    public final String uuid;

    public UuidContentItem(@NotNull String uuid, int sortOrder, @Nullable String title, @NotNull String content, boolean checked) {
        this(uuid, sortOrder, title, content, checked, 0);
    }

    public UuidContentItem(@NotNull String uuid, int sortOrder, @Nullable String title, @NotNull String content, boolean checked, int position) {
        // The four-argument super constructor leaves score null, so items of this type never carry
        // a score.
        super(title, content, checked, position);
        this.uuid = uuid;
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @NotNull
    public String getUuid() {
        return uuid;
    }
}
