/*
 * Concrete content item for plain text options that only adds constructors filling in the defaults
 * of position 0 and no score.
 */
package answer.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 字符串内容项目数据。
 */
public final class SimpleContentItem extends ContentItem {

    public SimpleContentItem(@Nullable String title, @NotNull String content, boolean checked) {
        this(title, content, checked, 0);
    }

    public SimpleContentItem(@Nullable String title, @NotNull String content, boolean checked, int position) {
        this(title, content, checked, position, null);
    }

    /**
     * A boxed Integer argument selects this overload with position 0, while a plain int literal
     * such as 5 selects the position constructor instead.
     */
    public SimpleContentItem(@Nullable String title, @NotNull String content, boolean checked, @Nullable Integer score) {
        this(title, content, checked, 0, score);
    }

    public SimpleContentItem(@Nullable String title, @NotNull String content, boolean checked, int position, @Nullable Integer score) {
        super(title, content, checked, position, score);
    }
}
