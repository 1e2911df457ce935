/*
 * Inserts and deletes emoji text in an EditText in response to an emoji panel's callbacks.
 * bindListener must be called after construction to register this handler with the panel; until
 * then no click reaches it. Emoji clicks replace the current selection with the emoji and put the
 * cursor after it. Delete clicks remove the selected range, or one character or surrogate pair
 * before the cursor, then reset the text and cursor.
 */
package app.comment.publish.presenter;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import cn.callalin.android.comment.reform.mvp.view.EmojiPagerPanel;

/**
 * 处理 Emoji 输入
 */
public class EmojiInputHandler implements EmojiPagerPanel.EmojiListener {

    public final EmojiPagerPanel emojiPanel;
    public final EditText editText;

    public EmojiInputHandler(EmojiPagerPanel emojiPanel, EditText editText) {
        this.emojiPanel = emojiPanel;
        this.editText = editText;
    }

    public void bindListener() {
        this.emojiPanel.setEmojiListener(this);
    }

    @Override
    public void onCategoryPageSelected(int categoryIndex, int categorySize, EmojiPagerPanel.EmojiCategory emojiCategory) {
        // do nothing
    }

    @Override
    public void onDeleteClick() {
        deleteEmoji(this.editText);
    }

    @Override
    public void onEmojiClick(String emoji) {
        insertEmoji(this.editText, emoji);
    }

    public static void insertEmoji(EditText mEditText, String emoji) {
        int start = Selection.getSelectionStart(mEditText.getText());
        int end = Selection.getSelectionEnd(mEditText.getText());

        // Editable.replace edits the current text in place and returns it, so setText receives the
        // already edited content.
        mEditText.setText(mEditText.getText().replace(start, end, emoji));

        int editEnd = mEditText.getText().length();
        // The cursor goes right after the inserted emoji, clamped to the text length; for "ab"
        // with the cursor at 1 and a two-char emoji, location is 3 and the length is 4, so the
        // cursor lands at 3.
        int location = start + emoji.length();

        mEditText.setSelection(location <= editEnd ? location : editEnd);
    }

    public static void deleteEmoji(EditText mEditText) {
        // Empty text has nothing to delete, and the charAt lookup below would have no character to
        // read.
        if (mEditText.getText().length() <= 0) {
            return;
        }

        Editable editable = mEditText.getText();
        int cursorPos  = Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
        // The values are the selection bounds. With a range selected, only the range is deleted;
        // otherwise the char before the cursor is deleted when the cursor is not at 0.
        int cursorEnd  = Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
        int selection  = cursorPos;

        if (cursorPos == cursorEnd && cursorPos != 0) {
            // A low surrogate before the cursor ends a two-char code point, so both halves are
            // removed; for "a😀" with the cursor at 3, charAt(2) is low, selection becomes 1 and
            // chars 1 to 3 are deleted.
            selection -= Character.isLowSurrogate(mEditText.getText().charAt(selection - 1)) ? 2 : 1;

            if (selection < 0) {
                selection = 0;
            }
        }

        Editable newEditable = mEditText.getText().delete(selection, cursorEnd);
        mEditText.setText(newEditable);

        // Clamping keeps setSelection inside the new text.
        if (selection > newEditable.length()) {
            selection = newEditable.length();
        }

        mEditText.setSelection(selection > 0 ? selection : 0);
    }
}
