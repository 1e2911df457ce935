/*
 * Item view contract through which other code reaches a comment input panel's text entry,
 * location, emoji and cancel or confirm controls.
 */
package comment.mvp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.comment.mvp.view.EmojiPagerPanel;

public interface CommentInputView extends ItemView {

    TextView getTitle();

    EditText getContentView();

    LocationView getLocationView();

    View getEmojiIcon();

    EmojiPagerPanel getEmojiPanel();

    TextView getCancelView();

    TextView getConfirmView();
}
