/*
 * Connects an emoji panel to an EditText: once bindEmojiListener is called, emoji taps insert text
 * at the selection and delete taps remove text. Both edits rebuild the field with setText and then
 * place the cursor again.
 */
package app.saturn.follow;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;

public class EmojiInputListener implements EmojiPagerPanel.EmojiListener {
    public final EmojiPagerPanel panel;
    public final EditText editText;

    public EmojiInputListener(EmojiPagerPanel panel, EditText editText) {
        this.panel = panel;
        this.editText = editText;
    }

    public void bindEmojiListener() {
        panel.setEmojiListener(this);
    }

    @Override
    public void onDeleteClick() {
        deleteEmoji(editText);
    }

    @Override
    public void onEmojiClick(String emojiStr) {
        insertEmoji(editText, emojiStr);
    }

    /**
     * Page changes need no handling for text input.
     */
    @Override
    public void onPageChange(int prePos, int pos, EmojiPagerPanel.EmojiInfo emojiInfo) {
    }

    /**
     * Any selected text is replaced by the emoji string. For example, inserting a 7-character
     * string with the cursor at 2 leaves the cursor at 9, clamped to the text length.
     */
    public static void insertEmoji(EditText editText, String emojiStr) {
        int selectionStart = Selection.getSelectionStart(editText.getText());
        int selectionEnd = Selection.getSelectionEnd(editText.getText());

        // 选中的字符替换为表情字符串
        editText.setText(editText.getText().replace(selectionStart, selectionEnd, emojiStr));

        // 重新设置光标，光标会在表情字符串末尾
        int length = editText.getText().length();
        editText.setSelection(selectionStart + emojiStr.length() <= length ? selectionStart
                + emojiStr.length() : length);
    }

    public static void deleteEmoji(EditText editText) {
        if (editText.getText().length() <= 0) {
            return;
        }

        Editable editable = editText.getText();
        int selectionStart = Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
        int selectionEnd = Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
        // Only a collapsed cursor that is not at the start is widened backwards. A real selection
        // is deleted as it stands, and a cursor at 0 with nothing selected deletes nothing.
        if (selectionStart == selectionEnd && selectionStart != 0) {
            int dist = 1;
            // Removing both halves of a surrogate pair deletes a character outside the basic plane
            // whole, without leaving a lone high surrogate behind.
            if (Character.isLowSurrogate(editText.getText().charAt(selectionStart - 1))) {
                // 代理对，增加一个距离
                dist = 2;
            }
            // 光标不在最前面
            selectionStart = selectionStart - dist >= 0 ? selectionStart - dist : 0;
        }

        // 获取删除后文本
        Editable updatedMsg = editText.getText().delete(selectionStart, selectionEnd);
        // delete changes the field's Editable in place, and that same object is then set back as
        // the text.
        editText.setText(updatedMsg);

        // 重新设置光标位置
        selectionStart = selectionStart <= updatedMsg.length() ? selectionStart : updatedMsg.length();
        editText.setSelection(selectionStart > 0 ? selectionStart : 0);
    }
}
