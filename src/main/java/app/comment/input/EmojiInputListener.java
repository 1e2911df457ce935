/*
 * Connects an emoji panel to a text field. Once registerListener hands this object to the panel,
 * emoji taps insert text at the cursor and delete taps remove the character before it, while page
 * changes are ignored. The two static helpers work on any EditText.
 */
package app.comment.input;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import cn.callalin.android.comment.mvp.view.EmojiPagerPanel;

public class EmojiInputListener implements EmojiPagerPanel.OnEmojiActionListener {
    public final EditText contentEdit;
    public final EmojiPagerPanel panel;

    public EmojiInputListener(EmojiPagerPanel panel, EditText contentEdit) {
        this.panel = panel;
        this.contentEdit = contentEdit;
    }

    public void registerListener() {
        panel.setEmojiListener(this);
    }

    @Override
    public void onDeleteClick() {
        //删除emoji
        EmojiInputListener.deleteBackward(contentEdit);
    }


    @Override
    public void onEmojiClick(String s) {
        insertEmoji(contentEdit, s);
    }


    @Override
    public void onEmojiPageSelected(int position, int pageOfTabItem, EmojiPagerPanel.EmojiCategory emojiCategory) {

    }

    /**
     * 插入emoji
     */
    public static void insertEmoji(EditText editText, String emoji) {
        // Replaces the current selection, or inserts at the cursor when start equals end, then
        // puts the cursor just past the emoji, capped at the text length; for example, cursor 1 in
        // "abc" plus a two-char emoji gives index 3 in a text of length 5.
        final int start = Selection.getSelectionStart(editText.getText());
        final int end = Selection.getSelectionEnd(editText.getText());
        editText.setText(editText.getText().replace(start, end, emoji));
        final int length = editText.getText().length();
        final int index = start + emoji.length();
        editText.setSelection(index <= length ? index : length);
    }

    public static void deleteBackward(EditText editText) {
        // 编辑框里无内容时不处理“删除”
        if (editText.getText().length() <= 0) {
            return;
        }
        Editable editable = editText.getText();
        // Min and max put the bounds in order, since a selection can run backwards.
        int selectionStart = Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
        int selectionEnd = Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
        if (selectionStart == selectionEnd && selectionStart != 0) {
            // With no selection, the start steps back two chars when the previous char is a low
            // surrogate, so a whole surrogate pair is removed; for example, "a" plus a paired
            // emoji with the cursor at 3 deletes the range 1 to 3 and leaves "a".
            selectionStart -= Character.isLowSurrogate(editText.getText().charAt(selectionStart - 1)) ? 2 : 1;
            if (selectionStart < 0) {
                selectionStart = 0;
            }
        }
        editable = editText.getText().delete(selectionStart, selectionEnd);
        editText.setText(editable);
        // Setting the text again moves the cursor, so it is put back at the deletion point,
        // clamped between 0 and the new length.
        int index = selectionStart > editable.length() ? editable.length() : selectionStart;
        editText.setSelection(index > 0 ? index : 0);
    }
}
