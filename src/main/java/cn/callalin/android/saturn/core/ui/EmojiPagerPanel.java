package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The emoji panel of the car owners' editors: the comment emoji panel, told through a listener of
 * the editors' own shape (onPageChange with the category shown as an EmojiInfo).
 */
public class EmojiPagerPanel extends cn.callalin.android.comment.reform.mvp.view.EmojiPagerPanel {

    public interface EmojiListener {

        void onDeleteClick();

        void onEmojiClick(String emoji);

        /**
         * The pager moved to page pagePosition of the category at categoryPosition.
         */
        void onPageChange(int categoryPosition, int pagePosition, EmojiInfo emojiInfo);
    }

    /**
     * The category a page belongs to: its name, key, emojis and its range of pager pages.
     */
    public static class EmojiInfo {
        public final String name;
        public final String key;
        public final List<String> emojis;
        public final int startPage;
        public final int endPage;
        public final int pageCount;

        public EmojiInfo(EmojiCategory category) {
            this.name = category.name;
            this.key = category.key;
            this.emojis = category.emojis;
            this.startPage = category.startPage;
            this.endPage = category.endPage;
            this.pageCount = category.pageCount;
        }
    }

    public EmojiPagerPanel(Context context) {
        super(context);
    }

    public EmojiPagerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null removes the listener.
     */
    public void setEmojiListener(final EmojiListener listener) {
        if (listener == null) {
            setEmojiListener((cn.callalin.android.comment.reform.mvp.view.EmojiPagerPanel.EmojiListener) null);
            return;
        }
        setEmojiListener(new cn.callalin.android.comment.reform.mvp.view.EmojiPagerPanel.EmojiListener() {
            @Override
            public void onCategoryPageSelected(int categoryPosition, int pagePosition, EmojiCategory category) {
                listener.onPageChange(categoryPosition, pagePosition, category == null ? null : new EmojiInfo(category));
            }

            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEmojiClick(String emoji) {
                listener.onEmojiClick(emoji);
            }
        });
    }
}
